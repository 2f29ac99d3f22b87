package unnamed;

import com.example.myapplication.SearchActivity;

/** The search screen's result and "load more" listener: ClickDispatcher 18 and 19 act on its activity. */
public final class SearchClickHandler implements SearchItemClickListener, LoadMoreClickListener {
    public final SearchActivity activity;

    public SearchClickHandler(SearchActivity activity) {
        this.activity = activity;
    }
}
