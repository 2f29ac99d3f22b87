/*
 * Turns a JSON array string into a raw ArrayList of CategoryItem or Series.CategoryApiItem objects
 * with Gson. A null or empty string, a null Gson result and any parse exception each give a new
 * empty list, the last after logging, so callers never get null.
 */
package com.example.myapplication;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

abstract public class JsonUtils {
    public static ArrayList parseChannels(String jsonArr) {
        if (TextUtils.isEmpty(jsonArr)) return new ArrayList();
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CategoryItem objects rather than generic maps.
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<CategoryItem>>(){}.getType();
            ArrayList<CategoryItem> list = new Gson().fromJson(jsonArr, listType);
            return list != null ? list : new ArrayList();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseChannels error", e);
            return new ArrayList();
        }
    }

    public static ArrayList parseCategories(String jsonArr) {
        if (TextUtils.isEmpty(jsonArr)) return new ArrayList();
        try {
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<Series.CategoryApiItem>>(){}.getType();
            ArrayList<Series.CategoryApiItem> list = new Gson().fromJson(jsonArr, listType);
            return list != null ? list : new ArrayList();
        } catch (Exception e) {
            Log.e("UtilsJson", "parseCategories error", e);
            return new ArrayList();
        }
    }
}
