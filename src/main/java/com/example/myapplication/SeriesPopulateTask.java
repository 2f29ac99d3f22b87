/*
 * Rebuilds the category area of a Series screen from a category response. It clears the container
 * and the stored category list, then may add a "Continuar Viendo" row built from saved
 * watch-progress entries, then adds one horizontal row per category. Each category row is filled
 * by a CategoryItemsFetcher on its own new thread, which needs the android_id stored in
 * LoginPrefs. run() changes views directly, so Android requires it to run on the main thread.
 */
package com.example.myapplication;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import unnamed.CategoryItemsFetcher;
import unnamed.MapUtils;

public final class SeriesPopulateTask implements Runnable {
    public final Series series;
    public final Series.CategoryResponseWrapper categoryResponse;

    public SeriesPopulateTask(Series series, Series.CategoryResponseWrapper categoryResponse) {
        this.series = series;
        this.categoryResponse = categoryResponse;
    }

    @Override
    public final void run() {
        ArrayList<Series.CategoryApiItem> categoryItems = categoryResponse.getData();

        series.categoriesContainer.removeAllViews();
        series.categories.clear();
        series.categories.addAll(categoryItems);
        // Stays false unless the continue-watching row below shows its first item's details.
        series.detailsShown = false;

        ArrayList<SeriesItem> watchedSeries = new ArrayList<>();
        // Entries with saved watch progress form a "Continuar Viendo" row ahead of the categories.
        Map<String, String> partialEntries = WatchProgressManager.getAllRawEntries(series);
        if (partialEntries != null && !partialEntries.isEmpty()) {
            for (Map.Entry<String, String> entry : partialEntries.entrySet()) {
                String key = entry.getKey();
                String entryJson = entry.getValue();
                try {
                    // Each stored value is parsed as a generic JSON map. A malformed entry throws
                    // and is skipped by the catch, so one bad entry does not stop the rest.
                    Map<String, Object> obj = new Gson().fromJson(entryJson, Map.class);
                    if (obj == null) continue;

                    String entryTitle = (String) MapUtils.titleOf(key, obj);
                    SeriesItem item = new SeriesItem();
                    item.setNombre(entryTitle);
                    item.setIcono((String) obj.get("icono"));
                    item.setLogoHorizontal((String) obj.get("iconoHorizontal"));
                    // The genre check below runs after this call, so it sees whatever genre the
                    // item has at that point.
                    Series.fillSeriesDetails(item);

                    // A missing or generic genre is shown as a plain movie, unless the entry was
                    // stored by the series player.
                    if ((TextUtils.isEmpty(item.getGenero()) || item.getGenero().equals("Pel\u00edcula / Video")) && !"true".equals(String.valueOf(obj.get("isSeries")))) {
                        item.setGenero("Pel\u00edcula");
                        // A null year or description becomes an empty string; an already empty one
                        // is left as is.
                        if (TextUtils.isEmpty(item.getAnio())) item.setAnio("");
                        if (TextUtils.isEmpty(item.getDescripcion())) item.setDescripcion("");
                    }

                    watchedSeries.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The row is added only when at least one entry parsed, and before the category loop,
            // so it sits first in the container.
            if (!watchedSeries.isEmpty()) {
                View sectionView = series.getLayoutInflater().inflate(R.layout.series_category_section, series.categoriesContainer, false);
                TextView title = sectionView.findViewById(R.id.categoryTitle);
                RecyclerView recycler = sectionView.findViewById(R.id.categoryRecycler);

                title.setText("Continuar Viendo");

                recycler.setLayoutManager(new LinearLayoutManager(series, LinearLayoutManager.HORIZONTAL, false));
                // CwSeriesHorizontalAdapter is an inner class of Series, so it is created through
                // the series instance.
                recycler.setAdapter(series.new CwSeriesHorizontalAdapter(watchedSeries));
                series.categoriesContainer.addView(sectionView);

                // The first watched entry's details show at once, and detailsShown records that.
                series.showItemDetails(watchedSeries.get(0));
                series.detailsShown = true;
            }
        }

        for (Series.CategoryApiItem categoryItem : categoryItems) {
            View sectionView = series.getLayoutInflater().inflate(R.layout.series_category_section, series.categoriesContainer, false);
            TextView title = sectionView.findViewById(R.id.categoryTitle);
            RecyclerView recycler = sectionView.findViewById(R.id.categoryRecycler);

            title.setText(categoryItem.getNombre());
            recycler.setLayoutManager(new LinearLayoutManager(series, LinearLayoutManager.HORIZONTAL, false));

            String path = categoryItem.getId();
            String label = categoryItem.getNombre();

            // Preferences are read once per category. A missing android_id gives "" and skips the
            // fetch for that row.
            SharedPreferences sharedPref = series.getSharedPreferences("LoginPrefs", Context.MODE_PRIVATE);
            String deviceId = sharedPref.getString("android_id", "");

            if (!TextUtils.isEmpty(deviceId)) {
                new Thread(new CategoryItemsFetcher(series, deviceId, path, label, recycler, 3)).start();
            }
            // The section is added whether or not a fetch started, so rows keep the order of
            // categoryItems.
            series.categoriesContainer.addView(sectionView);
        }
    }
}
