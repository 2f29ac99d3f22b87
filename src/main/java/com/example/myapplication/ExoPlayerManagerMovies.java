package com.example.myapplication;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

public class ExoPlayerManagerMovies {

    private static ExoPlayer moviePlayer;
    private static Context applicationContext;

    // Devuelve la instancia única del player, crea una si no existe.
    public static ExoPlayer getMoviePlayer(Context context) {
        // Asegura que siempre usemos el contexto de la aplicación para evitar fugas de memoria.
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }

        if (moviePlayer == null) {
            moviePlayer = new ExoPlayer.Builder(applicationContext).build();
        }

        return moviePlayer;
    }

    // Libera el reproductor y descarta la instancia.
    public static void releaseMoviePlayer() {
        if (moviePlayer != null) {
            moviePlayer.release();
            moviePlayer = null;
        }
    }
}
