/*
 * Shows a list of MovieItem cards in a RecyclerView and reports clicks by position. Every row
 * inflates the same vertical card layout; mode only changes which image URL is loaded. Binding
 * sets the title and loads the image through Glide with a gallery placeholder. Each holder's click
 * listener forwards its current position to the ClickListener.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.myapplication.MovieItem;
import com.example.myapplication.R;

import java.util.List;

/** Movie cards of the phone screens; mode 0 shows the wide image (recommended strip), mode 1 the poster. */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.ViewHolder> {
    /** Receives the position of the clicked card. */
    public interface ClickListener {
        void onItemClick(int position);
    }

    private final List movies;
    private final ClickListener listener;
    private final int mode;

    public MovieAdapter(List movies, ClickListener listener, int mode) {
        this.movies = movies;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(parent, R.layout.item_movie_vertical, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list must hold MovieItem objects, or this cast throws.
        MovieItem movie = (MovieItem) movies.get(position);
        holder.title.setText(movie.getName());
        // Mode 0 uses the horizontal icon when it is not null and falls back to the regular icon
        // otherwise. For example, mode 0 with a null horizontal icon, or any mode 1 card, loads
        // getIcono.
        String image = mode == 0 && movie.getIconoHorizontal() != null ? movie.getIconoHorizontal() : movie.getIcono();
        Glide.with(holder.itemView.getContext()).load(image).placeholder(android.R.drawable.ic_menu_gallery).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.cardImage);
            title = view.findViewById(R.id.cardTitle);
            view.setOnClickListener(v -> {
                // The position is read at click time and skipped when it is NO_POSITION, so a row
                // that is removed or not yet bound sends no click.
                if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) listener.onItemClick(getBindingAdapterPosition());
            });
        }
    }
}
