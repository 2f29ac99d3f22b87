package com.example.myapplication;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SeriesListVerticalListener;
import unnamed.SeriesListVerticalViewHolder;
import unnamed.ViewInflater;

/**
 * Vertical series list shown in random order and capped at 20000 entries.
 */
public class SeriesListAdapterVertical extends RecyclerView.Adapter<SeriesListVerticalViewHolder> {
    private final SeriesListVerticalListener clickListener;
    private final List<SeriesItem> seriesList;

    /**
     * The caller's list is copied first, so shuffling and trimming never change it. A null list
     * throws from the ArrayList constructor.
     */
    public SeriesListAdapterVertical(List<SeriesItem> seriesList, SeriesListVerticalListener clickListener) {
        // 1. Crear una copia mutable para evitar modificar la lista original
        List<SeriesItem> listaMutable = new ArrayList<>(seriesList);

        // 2. Barajar la lista para aleatoriedad
        Collections.shuffle(listaMutable);

        // 3. 🔑 Limitar el tamaño de la lista a un máximo definido (ej: 20,000)
        int MAX_LIST_SIZE = 20000;
        // Trimming happens after the shuffle, so the kept items are a random sample. For example,
        // 25000 items become 20000 random ones, while 300 items stay 300, just reordered.
        if (listaMutable.size() > MAX_LIST_SIZE) {
            // Tomar solo los primeros 'MAX_LIST_SIZE' elementos después del barajado
            this.seriesList = new ArrayList<>(listaMutable.subList(0, MAX_LIST_SIZE));
        } else {
            // The order is fixed for the life of this adapter, and a new adapter shuffles again.
            this.seriesList = listaMutable;
        }


        this.clickListener = clickListener;
    }

    // Acceso al listener para el view holder
    public static SeriesListVerticalListener accessClickListener(SeriesListAdapterVertical adapter) {
        return adapter.clickListener;
    }

    // Acceso a la lista para el view holder
    public static List<SeriesItem> accessSeriesList(SeriesListAdapterVertical adapter) {
        return adapter.seriesList;
    }

    @NonNull
    @Override
    public SeriesListVerticalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = ViewInflater.inflate(parent, 2131558506, parent, false);

        return new SeriesListVerticalViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesListVerticalViewHolder holder, int position) {
        SeriesItem series = seriesList.get(position);
        ImageView imageView = holder.iconImage;

        // Configurar el TextView para el nombre
        holder.nameText.setText(series.getNombre());

        // Rows with a null or empty icon URL get a grey fill, and a recycled row's pending request is cancelled.
        String iconUrl = series.getIcono();

        if (TextUtils.isEmpty(iconUrl)) {
            Glide.with(holder.itemView.getContext()).clear(imageView);
            imageView.setImageResource(android.R.color.darker_gray);
            return;
        }

        // Cargar el icono
        Glide.with(holder.itemView.getContext())
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }

    public void onViewFocusChanged(SeriesItem series) {
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    // Getter de la lista mostrada
    public List<SeriesItem> getSeriesList() {
        // Returns the shuffled, capped list, so its positions match the rows on screen.
        return seriesList;
    }
}
