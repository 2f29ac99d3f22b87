package unnamed;

/** The listener that SeriesGridAdapter takes (and does not keep). */
public interface SeriesGridListener {
}
