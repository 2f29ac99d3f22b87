/*
 * Pairs a row view with the MovieListAdapter that built it; the adapter reference is fixed at
 * construction and never reassigned.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.MovieListAdapter;

/** A MovieListAdapter row (ClickDispatcher kind 7). */
public class MovieViewHolder extends RecyclerView.ViewHolder {
    final MovieListAdapter adapter;

    public MovieViewHolder(View itemView, MovieListAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }
}
