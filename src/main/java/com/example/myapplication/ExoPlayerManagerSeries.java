package com.example.myapplication;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import unnamed.ConfigHolder;
import unnamed.PlayerBuilder;

public class ExoPlayerManagerSeries {
    private static ExoPlayer seriesPlayer;

    public static ExoPlayer getSeriesPlayer(Context context) {
        if (seriesPlayer == null) {
            seriesPlayer = new PlayerBuilder(context.getApplicationContext()).build();
        }
        return seriesPlayer;
    }

    public static void releaseSeriesPlayer() {
        if (seriesPlayer != null) {
            ((ConfigHolder) seriesPlayer).release();
            seriesPlayer = null;
        }
    }
}
