package unnamed;

/** The listener that SeriesCategoryAdapter takes (and does not keep). */
public interface SeriesCategoryListener {
}
