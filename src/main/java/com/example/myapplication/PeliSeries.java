/*
 * Fetches the movie catalogue on a background thread, decrypts each movie's url, and hands the
 * result to the main thread. onCategoriesLoaded replaces the category list and selects one.
 * Selecting a category, from that step or from a tap on the list, copies its samples into the
 * grid's list and refreshes the grid; a tap on a movie hands it to PeliSeriesVertical.openMovie.
 * Both lists are owned here and shared by reference with their adapters, so they are changed in
 * place and each change is followed by notifyDataSetChanged.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import unnamed.ActionRunnable2;
import unnamed.ClickDispatcher;
import unnamed.MovieAdapter;
import unnamed.MovieCategoryListener;

/**
 * Phone categories screen: the categories of pelis.json in a list and the movies of the chosen one in a
 * grid; it opens on the category named by the "categoryName" extra, else on the first.
 */
public class PeliSeries extends AppCompatActivity implements MovieCategoryListener {
    /**
     * These are final and changed in place: the adapters keep these exact lists, so replacing them
     * would detach the screen from its data.
     */
    private final ArrayList<MovieCategoryItem> categories = new ArrayList<>();
    private final ArrayList<MovieItem> movies = new ArrayList<>();
    private RecyclerView categoriesRecycler;
    private RecyclerView moviesRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peli_series);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        categoriesRecycler = findViewById(R.id.categoriesRecycler);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoriesRecycler.setAdapter(new MovieCategoryAdapter(categories, this));
        moviesRecycler = findViewById(R.id.moviesRecycler);
        moviesRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The click lambda reads movies at click time, so it opens the movie of the category shown
        // at that moment.
        moviesRecycler.setAdapter(new MovieAdapter(movies, position -> PeliSeriesVertical.openMovie(this, movies.get(position)), 1));
        findViewById(R.id.buttonSearch).setOnClickListener(new ClickDispatcher(this, 10));
        new Thread(this::loadCategories).start();
    }

    private void loadCategories() {
        try {
            // httpGet answers null on any error; fromJson then gives null and the loop below
            // throws, which the catch logs, leaving the screen empty.
            String json = SearchActivity.httpGet("http://203.0.113.10/superadmin/panelpelis/pelis.json");
            ArrayList<MovieCategoryItem> loaded = new Gson().fromJson(json, new TypeToken<ArrayList<MovieCategoryItem>>() { }.getType());
            for (MovieCategoryItem category : loaded) {
                // Decryption happens here, off the main thread, so the items that reach the grid
                // carry decrypted urls.
                for (MovieItem movie : category.getSamples()) movie.setUrl(PeliSeriesVertical.decryptUrl(movie.getUrl()));
            }
            // Views may only be touched on the main thread, so the loaded list is passed there
            // rather than applied here.
            runOnUiThread(new ActionRunnable2(this, loaded, 18));
        } catch (Exception e) {
            Log.e("PeliSeries", "loadCategories: " + e.getMessage());
        }
    }

    public static void onCategoriesLoaded(PeliSeries activity, ArrayList list) {
        activity.categories.clear();
        activity.categories.addAll(list);
        activity.categoriesRecycler.getAdapter().notifyDataSetChanged();
        // Defaults to the first category; the loop keeps the last name match, so with [A, B, A]
        // and the extra A, index 2 is shown. A missing extra matches nothing and leaves 0.
        int shown = 0;
        for (int i = 0; i < activity.categories.size(); i++) {
            if (activity.categories.get(i).getName().equals(activity.getIntent().getStringExtra("categoryName"))) shown = i;
        }
        // An empty catalogue selects nothing, as position 0 would be out of range.
        if (!activity.categories.isEmpty()) activity.onCategorySelected(shown);
    }

    @Override
    public void onCategorySelected(int position) {
        // Replaces rather than appends, so the grid shows one category at a time; position must be
        // a valid index into categories.
        movies.clear();
        movies.addAll(categories.get(position).getSamples());
        moviesRecycler.getAdapter().notifyDataSetChanged();
    }

    public static void openSearch(PeliSeries activity, View view) {
        activity.startActivity(new Intent(activity, SearchActivityVertical.class));
    }
}
