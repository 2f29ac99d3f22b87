/*
 * Keeps the season name view and its owning SeasonListAdapter; the view is looked up once per
 * holder.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.SeasonListAdapter;

/** One season of the season strip; its click goes through ClickDispatcher kind 20. */
public final class SeasonHolder extends RecyclerView.ViewHolder {
    public final SeasonListAdapter adapter;
    public final TextView tvSeasonName;

    public SeasonHolder(SeasonListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.tvSeasonName = view.findViewById(R.id.tvSeasonName);
        // One dispatcher is created per holder and stays with it across recycling, because the
        // view and holder remain paired.
        view.setOnClickListener(new ClickDispatcher(this, 20));
    }
}
