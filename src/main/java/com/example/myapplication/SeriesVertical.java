/*
 * Builds the series home in two stages. onCreate wires the views and starts a background thread
 * that fetches the category list and then makes one request per category for its series,
 * collecting them in a SeriesRoot. The root is then handed to showSeries on the UI thread, which
 * rebuilds the category rows and fills the recommended strip from the same data. Row clicks arrive
 * at onSeriesClick and go through openSeries, which passes the series to the next screen through
 * the static GlobalCache.seriesJson field.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import unnamed.ClickDispatcher;
import unnamed.GlobalCache;
import unnamed.RecomendadoClickHandler;
import unnamed.SeriesListVerticalListener;

/**
 * Phone series home: a recommended strip (ten of the series, each once, shuffled) and one row per series
 * category; a series opens MiniPlayerSeriesVertical.
 */
public class SeriesVertical extends AppCompatActivity implements SeriesListVerticalListener {
    private static final String BASE_URL = "https://media-catalog.example/api/";

    private RecyclerView recommendedRecycler;
    private LinearLayout categoriesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_rows);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        recommendedRecycler = findViewById(R.id.recommendedRecycler);
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesContainer = findViewById(R.id.categoriesContainer);
        findViewById(R.id.buttonSearch).setOnClickListener(new ClickDispatcher(this, 21));
        // With no stored id, the empty string is sent as android_id.
        String androidId = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("android_id", "");
        // Network calls run off the main thread, where Android would throw
        // NetworkOnMainThreadException.
        new Thread(() -> loadSeries(androidId)).start();
    }

    /** The series categories, each with its series (seasons and episodes included). */
    private void loadSeries(String androidId) {
        SeriesRoot root = new SeriesRoot();
        // Starting from an empty list lets showSeries run even when the very first request fails.
        root.setCategorias(new ArrayList<>());
        try {
            String id = URLEncoder.encode(androidId, "UTF-8");
            Series.CategoryResponseWrapper categories = new Gson().fromJson(
                    Series.httpGet(BASE_URL + "getCategoriasSeries.php?android_id=" + id), Series.CategoryResponseWrapper.class);
            // A null category response makes this line throw, and the catch below then leaves the
            // root empty.
            for (Series.CategoryApiItem apiCategory : categories.getData()) {
                Series.SeriesResponseWrapper series = new Gson().fromJson(Series.httpGet(BASE_URL + "getSeries.php?android_id=" + id
                        + "&idGenero=" + URLEncoder.encode(apiCategory.getId(), "UTF-8")), Series.SeriesResponseWrapper.class);
                // Categories with no series get no row.
                if (series == null || series.getData() == null || series.getData().isEmpty()) continue;
                SeriesCategory category = new SeriesCategory();
                category.setNombre(apiCategory.getNombre());
                category.setSeries(series.getData());
                root.getCategorias().add(category);
            }
        } catch (Exception e) {
            // Any failure ends the whole loop: categories added before it are still shown, and
            // later ones are dropped.
            Log.e("SeriesVertical", "loadSeries: " + e.getMessage());
        }
        // Runs after success and failure alike, since views may only be touched on the UI thread.
        runOnUiThread(() -> showSeries(root));
    }

    private void showSeries(SeriesRoot root) {
        ArrayList<SeriesItem> recommended = new ArrayList<>();
        HashSet<String> recommendedIds = new HashSet<>();
        // Clearing first keeps a repeated call from stacking duplicate rows.
        categoriesContainer.removeAllViews();
        for (SeriesCategory category : root.getCategorias()) {
            // A series listed in several categories goes into the strip once.
            for (SeriesItem series : category.getSeries()) if (recommendedIds.add(series.getId())) recommended.add(series);
            View row = getLayoutInflater().inflate(R.layout.item_vertical_category_row, categoriesContainer, false);
            ((TextView) row.findViewById(R.id.rowTitle)).setText(category.getNombre());
            row.findViewById(R.id.btnSeeAll).setVisibility(View.GONE);
            RecyclerView rowRecycler = row.findViewById(R.id.rowRecycler);
            rowRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The activity is passed as each row's SeriesListVerticalListener, whose onSeriesClick
            // here opens the series.
            rowRecycler.setAdapter(new SeriesListAdapterVertical(category.getSeries(), this));
            categoriesContainer.addView(row);
        }
        Collections.shuffle(recommended);
        // Shuffle, then truncate: with 25 distinct series, subList(10, 25).clear() leaves 10
        // random ones; with 7, all 7 stay in shuffled order.
        if (recommended.size() > 10) recommended.subList(10, recommended.size()).clear();
        recommendedRecycler.setAdapter(new RecomendadosPagerAdapter(recommended, new RecomendadoClickHandler(this)));
    }

    @Override
    public void onSeriesClick(SeriesItem series) {
        openSeries(this, series);
    }

    /** Opens the series' detail screen, which reads it from GlobalCache. */
    public static void openSeries(SeriesVertical activity, SeriesItem series) {
        // GlobalCache.seriesJson is one static slot, so it is written before the start, and each
        // open replaces the previous series.
        GlobalCache.seriesJson = new Gson().toJson(series);
        activity.startActivity(new Intent(activity, MiniPlayerSeriesVertical.class));
    }

    public static void onSearchClicked(SeriesVertical activity, View view) {
        activity.startActivity(new Intent(activity, SearchActivityVertical.class));
    }
}
