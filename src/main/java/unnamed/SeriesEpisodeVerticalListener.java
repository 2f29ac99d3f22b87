package unnamed;

/** Receives the position of the episode clicked in SeriesEpisodeAdapterVertical. */
public interface SeriesEpisodeVerticalListener {
    void onEpisodeClick(int position);
}
