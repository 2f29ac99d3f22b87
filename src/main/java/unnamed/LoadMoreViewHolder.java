package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

/** The search list's "load more" row; a click shows 20 more results (ClickDispatcher 18). */
public final class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public final SearchResultsAdapter adapter;
    public final TextView label;

    public LoadMoreViewHolder(SearchResultsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        label = view.findViewById(R.id.loadMoreLabel);
        view.setOnClickListener(new ClickDispatcher(this, 18));
    }
}
