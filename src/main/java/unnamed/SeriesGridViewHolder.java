/*
 * Caches the name and icon views of one grid card; it sets no click listener itself.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;

/** A card of SeriesGridAdapter. */
public class SeriesGridViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView iconImage;

    public SeriesGridViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.nameText);
        iconImage = view.findViewById(R.id.iconImage);
    }
}
