package unnamed;

/** Marks the listener of the search "load more" row (ClickDispatcher 18 reads it as SearchClickHandler). */
public interface LoadMoreClickListener {
}
