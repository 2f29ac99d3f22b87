package com.example.myapplication;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.ActionRunnable2;
import unnamed.SearchClickHandler;
import unnamed.SearchResultsAdapter;

/**
 * Search: the movie and series catalogue (loaded by ActionRunnable2's default branch into
 * resultList), shown 20 at a time with a "load more" row and narrowed by the typed title.
 */
public class SearchActivity extends AppCompatActivity {
    /** The whole catalogue, filled on a worker thread. */
    public final ArrayList resultList = new ArrayList();
    /** The results on screen: resultList filtered by the query; the adapter shows this list. */
    public final ArrayList items = new ArrayList();
    public int pageSize = 20;
    public SearchResultsAdapter resultsAdapter;
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchInput = findViewById(R.id.searchInput);
        RecyclerView resultsView = findViewById(R.id.searchResults);
        resultsView.setLayoutManager(new GridLayoutManager(this, 5));
        SearchClickHandler clickHandler = new SearchClickHandler(this);
        resultsAdapter = new SearchResultsAdapter(items, clickHandler) {
            @Override
            public void onViewFocusChanged(SearchItem item) {
            }
        };
        resultsAdapter.setOnLoadMoreClickListener(clickHandler);
        resultsView.setAdapter(resultsAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { showResults(); }
            public void afterTextChanged(Editable s) { }
        });
        String androidId = getSharedPreferences("LoginPrefs", MODE_PRIVATE).getString("android_id", "");
        new Thread(new ActionRunnable2(this, androidId, 29)).start();
    }

    /** Shows the loaded results whose title contains the typed text, ignoring case. */
    public void showResults() {
        String query = searchInput.getText().toString().trim().toLowerCase();
        items.clear();
        // A copy, as the loader may still be adding to resultList.
        for (Object result : resultList.toArray()) {
            if (((SearchItem) result).getTitle().toLowerCase().contains(query)) items.add(result);
        }
        resultsAdapter.notifyDataSetChanged();
    }

    // Returns the response body, or null on any error.
    public static String httpGet(String url) {
        return Series.httpGet(url);
    }
}
