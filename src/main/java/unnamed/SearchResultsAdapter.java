/*
 * Shows search results capped at currentLimit rows and adds one extra Load More row when the list
 * is longer than that cap. setCurrentLimit changes the cap. Item rows bind a title and a
 * Glide-loaded icon. The static getters let view holders reach the list and both listeners.
 * Subclasses supply onViewFocusChanged.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.example.myapplication.R;
import com.example.myapplication.SearchItem;

import java.util.List;

public abstract class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 1;

    private final List<SearchItem> itemList;
    private final SearchItemClickListener clickListener;
    private LoadMoreClickListener loadMoreClickListener;
    private int currentLimit = 20; // Initially display 20 items

    public abstract void onViewFocusChanged(SearchItem item);

    /**
     * The list is stored by reference, so later changes to the caller's list change the row count
     * and what gets bound.
     */
    public SearchResultsAdapter(List itemList, SearchItemClickListener clickListener) {
        this.itemList = itemList;
        this.clickListener = clickListener;
    }

    public static LoadMoreClickListener getLoadMoreClickListener(SearchResultsAdapter adapter) {
        return adapter.loadMoreClickListener;
    }

    public void setOnLoadMoreClickListener(LoadMoreClickListener listener) {
        loadMoreClickListener = listener;
    }

    public static SearchItemClickListener getClickListener(SearchResultsAdapter adapter) {
        return adapter.clickListener;
    }

    public static List getItemList(SearchResultsAdapter adapter) {
        return adapter.itemList;
    }

    public void setCurrentLimit(int currentLimit) {
        this.currentLimit = currentLimit;
    }

    @Override
    public int getItemCount() {
        // Example: 35 items with a limit of 20 give 21 rows, the last one Load More. 20 or fewer
        // items give exactly that many rows, with no extra.
        if (itemList.size() > currentLimit) {
            return currentLimit + 1; // Add one for the "Load More" item
        } else {
            return itemList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The Load More row sits at index currentLimit, which exists only when the list is longer
        // than the limit.
        if (itemList.size() > currentLimit && position == currentLimit) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOAD_MORE) {
            View view = ViewInflater.inflate(parent, R.layout.item_load_more, parent, false);
            return new LoadMoreViewHolder(this, view);
        } else {
            // Layout of a single search result
            View view = ViewInflater.inflate(parent, 2131558499, parent, false);
            return new SearchItemViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE) {
            ((LoadMoreViewHolder) holder).label.setText("MAS");
        } else {
            SearchItemViewHolder searchViewHolder = (SearchItemViewHolder) holder;
            // Item positions are always below both currentLimit and the list size, so this lookup
            // stays in range.
            final SearchItem item = itemList.get(position);

            searchViewHolder.title.setText(item.getTitle());
            // Recycled views can keep a selected state from an earlier row, so selection is reset
            // on every bind.
            searchViewHolder.title.setSelected(false);
            searchViewHolder.container.setSelected(false); // Reset selection state when binding

            // Glide shows the stock gallery icon until the image has loaded.
            Glide.with(searchViewHolder.itemView.getContext()).load(item.getIcon()).placeholder(android.R.drawable.ic_menu_gallery).into(searchViewHolder.icon);
        }
    }
}
