/*
 * Stores favourite channels as one JSON array under a single key in private SharedPreferences.
 * Every add or remove reads the whole list back with getAllFavorites, changes it in memory and
 * rewrites it with save, so the stored list is the only shared state. Channels count as the same
 * when name and url match, so add never stores a second copy of a channel already present.
 */
package com.example.myapplication;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The favourite channels, kept as a JSON list of ChannelItem (globalIndex included) in
 * SharedPreferences, so they survive a restart.
 */
public class FavoritesManager {
    private static final String PREFS = "FavoritesPrefs";
    private static final String KEY = "favorites";

    /**
     * Parses a fresh list on each call; a missing key, or JSON that parses to null, gives an empty
     * list rather than null, so callers can iterate at once.
     */
    public static ArrayList<ChannelItem> getAllFavorites(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        ArrayList<ChannelItem> list = json == null ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<ChannelItem>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    public static void addFavorite(Context context, ChannelItem channel) {
        ArrayList<ChannelItem> list = getAllFavorites(context);
        // Adding a channel already stored (same name and url) leaves the preferences untouched.
        if (indexOf(list, channel) < 0) {
            list.add(channel);
            save(context, list);
        }
    }

    public static void removeFavorite(Context context, ChannelItem channel) {
        ArrayList<ChannelItem> list = getAllFavorites(context);
        // Only the first match is removed.
        int i = indexOf(list, channel);
        if (i >= 0) {
            list.remove(i);
            save(context, list);
        }
    }

    /** A stored copy is the same channel when its name and url match. */
    private static int indexOf(ArrayList<ChannelItem> list, ChannelItem channel) {
        for (int i = 0; i < list.size(); i++) {
            // Objects.equals treats two nulls as equal, so a channel with a null url matches a
            // stored one with a null url and the same name.
            if (Objects.equals(list.get(i).getName(), channel.getName())
                    && Objects.equals(list.get(i).getUrl(), channel.getUrl())) {
                return i;
            }
        }
        return -1;
    }

    private static void save(Context context, ArrayList<ChannelItem> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // apply() writes to disk in the background, but the in-memory preferences change at once,
        // so the next getAllFavorites already sees the new list.
        editor.putString(KEY, new Gson().toJson(list)).apply();
    }
}
