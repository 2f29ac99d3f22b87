package com.example.myapplication;

import unnamed.ClickListener;

/** A movie list's adapter as its holders' click glue (ClickDispatcher kind 7) reaches it. */
public class MovieListAdapter {
    private ClickListener clickListener;

    public static ClickListener getClickListener(MovieListAdapter adapter) {
        return adapter.clickListener;
    }
}
