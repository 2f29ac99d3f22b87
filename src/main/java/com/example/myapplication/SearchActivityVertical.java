package com.example.myapplication;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The phone screens' search: the same catalogue search as SearchActivity, two results a row. */
public class SearchActivityVertical extends SearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GridLayoutManager) ((RecyclerView) findViewById(R.id.searchResults)).getLayoutManager()).setSpanCount(2);
    }
}
