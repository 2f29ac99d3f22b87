package com.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import unnamed.ClickDispatcher;
import unnamed.DispatchRunnable;
import unnamed.GlobalCache;

/**
 * Phone movie home: the categories of pelis.json (DispatchRunnable kind 21 loads them, ActionRunnable2
 * kind 21 builds the recommended strip, "Continuar Viendo" and one row per category).
 */
public class PeliSeriesVertical extends AppCompatActivity {
    // The same key as the live-TV channel data.
    private static final String DECRYPTION_KEY = "YOUR_DECRYPTION_KEY";

    public final ArrayList categoryList = new ArrayList();
    public final ArrayList recommendedList = new ArrayList();
    public RecyclerView recommendedRecycler;
    public LinearLayout categoriesContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertical_rows);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        recommendedRecycler = findViewById(R.id.recommendedRecycler);
        recommendedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoriesContainer = findViewById(R.id.categoriesContainer);
        findViewById(R.id.buttonSearch).setOnClickListener(new ClickDispatcher(this, 11));
        new Thread(new DispatchRunnable(this, 21)).start();
    }

    /** A stream address of pelis.json, decrypted like the channel data. */
    public static String decryptUrl(String url) {
        return EncryptionUtil.decrypt(url, DECRYPTION_KEY);
    }

    /** Opens the movie's detail screen, which reads it from GlobalCache. */
    public static void openMovie(Activity activity, MovieItem movie) {
        GlobalCache.selectedMovieJson = new Gson().toJson(movie);
        activity.startActivity(new Intent(activity, MiniPlayerMoviesVertical.class));
    }

    /** Plays a "Continuar Viendo" entry from its saved position. */
    public void resumeMovie(MovieItem movie) {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("videoUrl", movie.getUrl());
        intent.putExtra("title", movie.getName());
        intent.putExtra("movieIcon", movie.getIcono());
        intent.putExtra("movieIconHorizontal", movie.getIconoHorizontal());
        intent.putExtra("resumePos", movie.getResumePosition());
        startActivity(intent);
    }

    /** "Ver todo" of a row: the category on the categories screen. */
    public void openCategory(MovieCategoryItem category) {
        Intent intent = new Intent(this, PeliSeries.class);
        intent.putExtra("categoryName", category.getName());
        startActivity(intent);
    }
}
