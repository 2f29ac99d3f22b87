package unnamed;

import android.view.View;

import com.example.myapplication.MovieCategoryItem;
import com.example.myapplication.PeliSeriesVertical;

/**
 * Kind 0: a category of MovieCategoryAdapter (holder, listener) is chosen. Kind 1: "Ver todo" of a
 * PeliSeriesVertical row (activity, category) opens that category.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public CategoryClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            int position = ((MovieCategoryViewHolder) first).getBindingAdapterPosition();
            if (position != -1) ((MovieCategoryListener) second).onCategorySelected(position);
        } else {
            ((PeliSeriesVertical) first).openCategory((MovieCategoryItem) second);
        }
    }
}
