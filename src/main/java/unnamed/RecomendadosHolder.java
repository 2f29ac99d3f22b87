/*
 * Binds one card view to its adapter. The image and title views are found once here, so binding
 * code can fill them without repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.RecomendadosPagerAdapter;

/** A card of RecomendadosPagerAdapter; a click goes through ClickDispatcher kind 17. */
public class RecomendadosHolder extends RecyclerView.ViewHolder {
    public final RecomendadosPagerAdapter adapter;
    public final ImageView image;
    public final TextView title;

    public RecomendadosHolder(RecomendadosPagerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        image = view.findViewById(R.id.cardImage);
        title = view.findViewById(R.id.cardTitle);
        // The listener is set once in the constructor, so the holder keeps a single dispatcher
        // that reads this holder with kind 17.
        view.setOnClickListener(new ClickDispatcher(this, 17));
    }
}
