/*
 * Loads a list of channel categories from a remote JSON file and shows every channel from every
 * category in one three-column grid; tapping a channel opens AdultPlayerActivity. loadAdultJson
 * starts a background thread that downloads the body with loadJsonFromUrl and parses it with
 * parseAdultJson. parseAdultJson flattens the categories' samples into one list. All view work,
 * including toasts and setting the adapter, is posted back with runOnUiThread. applyChannels then
 * refills adultChannels and installs a fresh ChannelAdapter whose click handler starts the player.
 */
package com.example.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.ChannelClickListener;

public class AdultosActivity extends AppCompatActivity {

    /**
     * Before it is opened, this address is passed through ServerOrigin.apply, and the result is
     * what gets fetched.
     */
    private static final String ADULT_JSON_URL = "https://raw.githubusercontent.com/example-user/channels/refs/heads/main/adultos.json";

    private RecyclerView recyclerViewAdults;
    /**
     * Only modified in applyChannels on the UI thread. The adapter keeps a reference to this same
     * list, not a copy.
     */
    private final ArrayList<ChannelItem> adultChannels = new ArrayList<>();
    private ChannelAdapter channelAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adultos);

        recyclerViewAdults = findViewById(R.id.RecyclerViewAdultos);

        // Three columns; for example, seven channels lay out as rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewAdults.setLayoutManager(gridLayoutManager);

        loadAdultJson();
    }

    private void loadAdultJson() {
        // Android forbids network access on the main thread, so each onCreate starts one new
        // thread for the download and the parse.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result means the download failed, and only the error toast is shown.
                String jsonData = loadJsonFromUrl(ADULT_JSON_URL);
                if (jsonData != null) {
                    parseAdultJson(jsonData);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showJsonError();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the whole body with each line followed by "\n", or null if anything throws. That
     * includes a malformed address, a failed connection, and an HTTP error status, for which
     * getInputStream throws.
     */
    private String loadJsonFromUrl(String urlString) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String jsonString = null;

        try {
            URL url = new URL(ServerOrigin.apply(urlString));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line;

            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            jsonString = buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
        }

        return jsonString;
    }

    /**
     * Runs on the background thread. A malformed body ends in the catch, which shows the JSON error.
     */
    private void parseAdultJson(String jsonString) {
        try {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<CategoryItem>, so
            // Gson builds CategoryItem objects instead of plain maps.
            Type listType = new TypeToken<ArrayList<CategoryItem>>() {
            }.getType();

            // Gson matches JSON keys to field names ("name", "samples", and in each sample "url",
            // "icono" and so on). It returns null for an empty body, and the check below covers
            // that case.
            ArrayList<CategoryItem> categoriesList = new Gson().fromJson(jsonString, listType);

            if (categoriesList != null && !categoriesList.isEmpty()) {
                ArrayList<ChannelItem> loadedChannels = new ArrayList<>();

                // Categories are flattened in order, and null samples are skipped. For example, A
                // with 2 channels, B with null and C with 3 give 5 channels, A's first. If every
                // category has null samples, the grid is set up empty and no "no channels" message
                // appears.
                for (CategoryItem category : categoriesList) {
                    if (category.getSamples() != null) {
                        loadedChannels.addAll(category.getSamples());
                    }
                }

                // loadedChannels is built on the background thread and not touched again after
                // being posted, so the UI thread is its only user from here on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyChannels(loadedChannels);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoChannelsMessage();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // This also catches failures thrown while walking the categories, not only Gson parse
            // errors.
            runOnUiThread(this::showJsonError);
        }
    }

    /** ActionRunnable2 kind 0: the loaded channels, on the UI thread. */
    public static void applyChannels(AdultosActivity activity, ArrayList<ChannelItem> channels) {
        activity.applyChannels(channels);
    }

    /**
     * Clearing before copying makes a repeated call replace the grid's contents instead of
     * appending. Passing adultChannels itself would therefore empty it.
     */
    private void applyChannels(ArrayList<ChannelItem> channels) {
        adultChannels.clear();
        adultChannels.addAll(channels);
        setupAdapter();
    }

    /**
     * A new adapter is built on each call rather than notifying the old one. Using the
     * two-argument constructor means channels in this grid get no long-click handling.
     */
    private void setupAdapter() {
        channelAdapter = new ChannelAdapter(adultChannels, new ChannelClickListener() {
            @Override
            public void onChannelClick(ChannelItem channel) {
                openPlayer(channel);
            }
        });
        recyclerViewAdults.setAdapter(channelAdapter);
    }

    /**
     * The URL is passed through unchanged, and AdultPlayerActivity plays it only if it ends in
     * ".m3u8".
     */
    private void openPlayer(ChannelItem channel) {
        Intent intent = new Intent(this, AdultPlayerActivity.class);
        intent.putExtra("channelName", channel.getName());
        intent.putExtra("channelUrl", channel.getUrl());
        intent.putExtra("channelIcon", channel.getIcono());
        startActivity(intent);
    }

    private void showNoChannelsMessage() {
        Toast.makeText(this, "No se encontraron canales en el JSON de adultos", Toast.LENGTH_SHORT).show();
    }

    private void showJsonError() {
        Toast.makeText(this, "Error cargando JSON de adultos.", Toast.LENGTH_SHORT).show();
    }

}
