package com.example.myapplication;

/** The phone screens' search: the same catalogue search as SearchActivity. */
public class SearchActivityVertical extends SearchActivity {
}
