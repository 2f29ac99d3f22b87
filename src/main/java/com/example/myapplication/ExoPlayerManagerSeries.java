/*
 * Lazily keeps one process-wide ExoPlayer for series, built with the application context on the
 * first get and reused until releaseSeriesPlayer releases it and clears the field, so the next get
 * builds a new one.
 */
package com.example.myapplication;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public class ExoPlayerManagerSeries {
    private static ExoPlayer seriesPlayer;

    public static ExoPlayer getSeriesPlayer(Context context) {
        if (seriesPlayer == null) {
            seriesPlayer = new ExoPlayer.Builder(context.getApplicationContext()).build();
        }
        return seriesPlayer;
    }

    public static void releaseSeriesPlayer() {
        if (seriesPlayer != null) {
            seriesPlayer.release();
            seriesPlayer = null;
        }
    }
}
