package unnamed;

/** The listener that SeriesEpisodeAdapter takes (and does not keep). */
public interface SeriesEpisodeListener {
}
