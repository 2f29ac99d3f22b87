/*
 * Holds the top-level list of SeriesCategory entries, storing and returning the given list itself.
 */
package com.example.myapplication;

import java.util.ArrayList;

public class SeriesRoot {
    private ArrayList<SeriesCategory> categorias; // Lista de lanes

    public ArrayList<SeriesCategory> getCategorias() {
        return this.categorias;
    }

    public void setCategorias(ArrayList<SeriesCategory> arrayList) {
        this.categorias = arrayList;
    }

}
