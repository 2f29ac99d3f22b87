/*
 * Shows the saved favorite channels in a fixed 3-column grid, loaded once in onCreate from
 * FavoritesManager. startChannel checks that GlobalCache.channelsJson exists and that the item has
 * a positive globalIndex, then opens PlayerActivity with that index. handleLongClick, the
 * adapter's second callback, opens a confirmation dialog. Confirming removes the channel from
 * storage and from the shown list, then notifies the adapter.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.GlobalCache;

public class FavoritesActivity extends AppCompatActivity {

    private RecyclerView recyclerViewFavorites;
    private ChannelAdapter2 channelAdapter2;

    private ArrayList<ChannelItem> favoritesList = new ArrayList<>();

    private void startChannel(ChannelItem item) {
        String allCachedData = GlobalCache.channelsJson;

        // The cached JSON is only checked for presence, not parsed.
        if (allCachedData == null || allCachedData.isEmpty()) {
            Toast.makeText(this, "Error de datos. Por favor, reinicia la aplicación.", Toast.LENGTH_LONG).show();
            return;
        }

        // An index of 0 or less counts as unresolved and gets an error toast instead of playback.
        if (item.getGlobalIndex() > 0) {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra("globalIndex", item.getGlobalIndex());
            startActivity(intent);
        } else {
            Toast.makeText(this, "Error en el canal. Elimínalo y vuelve a agregarlo.", Toast.LENGTH_LONG).show();
        }
    }

    private boolean handleLongClick(ChannelItem item, int position) {
        showRemoveFavoriteDialog(item, position);
        // Always returns true, whatever the dialog result.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);

        recyclerViewFavorites = findViewById(R.id.recycler_view_channels);

        int spanCount = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerViewFavorites.setLayoutManager(layoutManager);

        // 1. Cargar y mostrar favoritos al inicio
        favoritesList.addAll(FavoritesManager.getAllFavorites(this));

        if (favoritesList.isEmpty()) {
            Toast.makeText(this, "No tienes canales favoritos.", Toast.LENGTH_SHORT).show();
        }

        // 2. Configurar el Adapter
        channelAdapter2 = new ChannelAdapter2(
                favoritesList,
                this::startChannel,
                this::handleLongClick
        );
        recyclerViewFavorites.setAdapter(channelAdapter2);
    }

    /**
     * Removes the entry from storage, then from the list. notifyItemRemoved comes next, then a
     * range change from the position on, so the rows after it rebind with their new positions. The
     * position is the one captured when the dialog opened.
     */
    private void removeFavoriteAt(ChannelItem item, int position) {
        FavoritesManager.removeFavorite(this, item);
        favoritesList.remove(position);
        channelAdapter2.notifyItemRemoved(position);
        channelAdapter2.notifyItemRangeChanged(position, favoritesList.size());
        Toast.makeText(this, "'" + item.getName() + "' quitado de favoritos", Toast.LENGTH_SHORT).show();
    }

    private void showRemoveFavoriteDialog(ChannelItem item, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Quitar de Favoritos");
        builder.setMessage("¿Seguro que quieres quitar '" + item.getName() + "' de tus favoritos?");
        // Only the positive button removes the entry; Cancel has no listener and just closes the
        // dialog.
        builder.setPositiveButton("Quitar", (dialog, which) -> {
            removeFavoriteAt(item, position);
        });
        builder.setNegativeButton("Cancelar", null);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.create().show();
    }
}
