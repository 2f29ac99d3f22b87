package com.example.myapplication;

/**
 * Where the backend is reached: with the JVM system property "backend.origin" set (for example
 * http://127.0.0.1:8089), a backend URL's scheme and host are replaced by that origin; unset,
 * every URL stays as written.
 */
public class ServerOrigin {
    public static String apply(String url) {
        String origin = System.getProperty("backend.origin");
        if (origin == null || origin.isEmpty() || url == null) return url;
        int hostStart = url.indexOf("://");
        if (hostStart < 0) return url;
        int pathStart = url.indexOf('/', hostStart + 3);
        return origin + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
