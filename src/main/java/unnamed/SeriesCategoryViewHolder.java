/*
 * Finds the name view once and routes each click through the adapter's listener. The category is
 * resolved by the holder's current binding position, not the position it was bound at.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.SeriesCategoryAdapter;

/** A category name of SeriesCategoryAdapter: a click hands the category to the adapter's listener. */
public class SeriesCategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;

    public SeriesCategoryViewHolder(SeriesCategoryAdapter adapter, View view) {
        super(view);
        nameText = view.findViewById(R.id.nameText);
        view.setOnClickListener(v -> {
            // NO_POSITION means the holder is unbound or its item was removed, and the click is
            // ignored then.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                SeriesCategoryAdapter.accessListener(adapter)
                        .onCategoryClick(SeriesCategoryAdapter.accessCategoryList(adapter).get(getBindingAdapterPosition()));
            }
        });
    }
}
