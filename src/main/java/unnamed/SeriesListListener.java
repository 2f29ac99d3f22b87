package unnamed;

/** The listener that SeriesListAdapter takes (and does not keep). */
public interface SeriesListListener {
}
