package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row of MovieCategoryAdapter; the adapter fills its fields. */
public class MovieCategoryViewHolder extends RecyclerView.ViewHolder {
    public int position;
    public TextView nameView;

    public MovieCategoryViewHolder(View view) {
        super(view);
    }
}
