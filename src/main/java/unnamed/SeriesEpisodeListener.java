package unnamed;

/** Receives the position of the episode clicked in SeriesEpisodeAdapter. */
public interface SeriesEpisodeListener {
    void onEpisodeClick(int position);
}
