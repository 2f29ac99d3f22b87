package unnamed;

/** Receives the position of the clicked episode (EpisodesAdapter). */
public interface EpisodeListener {
    void onItemClick(int position);
}
