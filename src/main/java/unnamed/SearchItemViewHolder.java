package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

/**
 * One search result: poster and title. A click opens it (ClickDispatcher 19); focus selects the
 * frame and scrolls a long title.
 */
public final class SearchItemViewHolder extends RecyclerView.ViewHolder {
    public final SearchResultsAdapter adapter;
    public final TextView title;
    public final View container;
    public final ImageView icon;

    public SearchItemViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = view.findViewById(R.id.searchResultTitle);
        container = view.findViewById(R.id.searchResultContainer);
        icon = view.findViewById(R.id.searchResultIcon);
        view.setOnClickListener(new ClickDispatcher(this, 19));
        view.setOnFocusChangeListener((v, hasFocus) -> {
            title.setSelected(hasFocus);
            container.setSelected(hasFocus);
        });
    }
}
