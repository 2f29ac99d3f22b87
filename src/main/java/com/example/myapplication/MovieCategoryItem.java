/*
 * Plain data holder for a movie category: a name, an icon string and a list of sample MovieItem
 * entries, with no validation; the samples list is stored and returned as given, never copied.
 */
package com.example.myapplication;

import java.util.List;

public class MovieCategoryItem {
    private String icono;
    private String name;
    private List<MovieItem> samples;

    public String getIcono() {
        return this.icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MovieItem> getSamples() {
        return this.samples;
    }

    public void setSamples(List<MovieItem> samples) {
        this.samples = samples;
    }
}
