package com.example.myapplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Everything the catalogue screens have loaded, by display name: movies (and the top series that
 * arrive as movies) in allMoviesMap, series with their seasons in allSeriesMap.
 */
public class UnifiedMediaRepository {
    public static Map<String, MovieItem> allMoviesMap = new ConcurrentHashMap<>();
    public static Map<String, SeriesItem> allSeriesMap = new ConcurrentHashMap<>();

    /** The SeriesItem or MovieItem known under that name (a series first), or null. */
    public static Object getMediaDetailsUnified(String name) {
        if (name == null) return null;
        SeriesItem series = allSeriesMap.get(name);
        if (series != null) return series;
        return allMoviesMap.get(name);
    }
}
