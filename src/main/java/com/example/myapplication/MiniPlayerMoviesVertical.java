/*
 * Shows the title, synopsis and poster of the movie whose JSON is held in
 * GlobalCache.selectedMovieJson, and opens ExoPlayerActivity with its URL, title and icon.
 * onCreate parses that JSON before wiring the views; the watch text, the play button and DPAD
 * center or Enter all call launchPlayer.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import unnamed.GlobalCache;

public class MiniPlayerMoviesVertical extends AppCompatActivity {
    public TextView textViewTitle, textViewSinopsis, textViewWatch;
    public ImageView imageViewPoster;
    public Button buttonPlay;

    // Datos de la película
    public String movieTitle, movieUrl, movieIcon, movieDescription;

    public static final int defaultValue = 0;
    public boolean launched = false;

    /**
     * Reads the fields onCreate fills; missing data is passed on as empty strings, not null.
     */
    public final void launchPlayer() {
        Intent intent = new Intent(this, ExoPlayerActivity.class);
        intent.putExtra("videoUrl", movieUrl);
        intent.putExtra("title", movieTitle);
        intent.putExtra("movieIcon", movieIcon);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558438);

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Datos de la película en formato JSON
        String movieDataJSON = GlobalCache.selectedMovieJson;

        // The JSON comes from a static field, not the Intent, so the screen shows whatever that
        // field holds when it is created.
        if (!TextUtils.isEmpty(movieDataJSON)) {
            JsonObject obj = new Gson().fromJson(movieDataJSON, JsonObject.class);
            // Each missing key becomes an empty string, as in the else branch, so the isEmpty
            // checks below and launchPlayer see non-null values.
            movieTitle = obj.has("name") ? obj.get("name").getAsString() : "";
            movieUrl = obj.has("url") ? obj.get("url").getAsString() : "";
            movieDescription = obj.has("descripcion") ? obj.get("descripcion").getAsString() : "";
            movieIcon = obj.has("icono") ? obj.get("icono").getAsString() : "";
        } else {
            movieTitle = ""; movieUrl = ""; movieDescription = ""; movieIcon = "";
        }

        ScrollView scrollView = findViewById(R.id.scrollViewInfo);
        imageViewPoster = findViewById(2131362135);
        textViewTitle = findViewById(2131362480);
        TextView textViewDetails = findViewById(2131362487);
        textViewSinopsis = findViewById(R.id.textViewSinopsis);
        textViewWatch = findViewById(2131362478);
        buttonPlay = findViewById(R.id.buttonPlay);

        // LISTENERS
        textViewWatch.setOnClickListener(v -> launchPlayer());
        buttonPlay.setOnClickListener(v -> launchPlayer());

        // Carga de datos en la interfaz
        if (!TextUtils.isEmpty(movieIcon)) {
            // Views keep their layout content when a field is empty.
            com.bumptech.glide.Glide.with(this).load(movieIcon).into(imageViewPoster);
        }

        if (!TextUtils.isEmpty(movieTitle)) {
            textViewTitle.setText(movieTitle);
        }

        if (!TextUtils.isEmpty(movieDescription)) {
            textViewSinopsis.setText(movieDescription);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // Unlike MiniPlayerMovies, any DPAD center or Enter press launches the player whatever
            // view has focus.
            launchPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
