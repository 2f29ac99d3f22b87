/*
 * Holds a category name and its list of series through plain accessors; getSeries returns the
 * stored list itself, not a copy.
 */
package com.example.myapplication;

import java.util.ArrayList;

public class SeriesCategory {
    private String nombre;
    private ArrayList<SeriesItem> series;

    public String getNombre() {
        return nombre;
    }

    public ArrayList<SeriesItem> getSeries() {
        return series;
    }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public void setSeries(ArrayList<SeriesItem> series) { this.series = series; }
}
