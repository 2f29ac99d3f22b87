package com.example.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The "Continuar Viendo" store: one entry per title, whose value is a JSON object with the
 * position, the duration and what the screens need to show and resume it.
 */
public class WatchProgressManager {
    private static final String PREFS = "WatchProgress";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Every entry, title to JSON; never null. */
    public static Map<String, String> getAllRawEntries(Context context) {
        Map<String, String> entries = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            entries.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return entries;
    }

    public static void removeProgress(Context context, String title) {
        prefs(context).edit().remove(title).apply();
    }

    /** A movie's progress. */
    public static void saveProgress(Context context, String title, long position, long duration, String url,
                                    String icono, String iconoHorizontal, String anio, String genero) {
        JsonObject entry = entry(position, duration, url, icono, iconoHorizontal, anio, genero);
        entry.addProperty("isSeries", false);
        prefs(context).edit().putString(title, entry.toString()).apply();
    }

    /** A series' progress: the episode list that is playing and the index of the episode. */
    public static void saveProgress(Context context, String title, long position, long duration, String url,
                                    String icono, String iconoHorizontal, boolean isSeries, String episodesJson,
                                    int currentEpisodeIndex, String anio, String genero) {
        JsonObject entry = entry(position, duration, url, icono, iconoHorizontal, anio, genero);
        entry.addProperty("isSeries", isSeries);
        entry.addProperty("episodesJson", episodesJson);
        entry.addProperty("currentEpisodeIndex", currentEpisodeIndex);
        prefs(context).edit().putString(title, entry.toString()).apply();
    }

    private static JsonObject entry(long position, long duration, String url, String icono,
                                    String iconoHorizontal, String anio, String genero) {
        JsonObject entry = new JsonObject();
        entry.addProperty("position", position);
        entry.addProperty("duration", duration);
        entry.addProperty("url", url);
        entry.addProperty("icono", icono);
        entry.addProperty("iconoHorizontal", iconoHorizontal);
        entry.addProperty("anio", anio);
        entry.addProperty("genero", genero);
        return entry;
    }
}
