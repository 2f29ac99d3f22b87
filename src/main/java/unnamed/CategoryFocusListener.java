package unnamed;

import android.view.View;

/** A category of MovieCategoryAdapter that gains focus is chosen, as by a click. */
public final class CategoryFocusListener implements View.OnFocusChangeListener {
    public final MovieCategoryViewHolder holder;
    public final MovieCategoryListener listener;

    public CategoryFocusListener(MovieCategoryViewHolder holder, MovieCategoryListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int position = holder.getBindingAdapterPosition();
        if (hasFocus && position != -1) listener.onCategorySelected(position);
    }
}
