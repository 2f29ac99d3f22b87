package unnamed;

/** Marks the click listener of the search results (ClickDispatcher 19 reads it as SearchClickHandler). */
public interface SearchItemClickListener {
}
