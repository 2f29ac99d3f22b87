package com.example.myapplication;

import java.util.ArrayList;

/**
 * Root holding the category lanes, with the list stored and returned by reference.
 */
public class SeriesRoot {
    private ArrayList<com.example.myapplication.SeriesCategory> categorias; // Lista de lanes

    public ArrayList<com.example.myapplication.SeriesCategory> getCategorias() {
        return this.categorias;
    }

    public void setCategorias(ArrayList<com.example.myapplication.SeriesCategory> arrayList) {
        this.categorias = arrayList;
    }

}
