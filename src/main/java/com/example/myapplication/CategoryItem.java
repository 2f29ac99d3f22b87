/*
 * One named group of channels. Gson fills name and samples from JSON keys of the same names, and
 * samples is null when that key is absent.
 */
package com.example.myapplication;

import java.util.List;

public class CategoryItem {
    private String name;
    private List<ChannelItem> samples;


    public CategoryItem(String name, List<ChannelItem> samples) {
        this.name = name;
        this.samples = samples;
    }

    public String getName() {
        return name;
    }

    public List<ChannelItem> getSamples() {
        return samples;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSamples(List<ChannelItem> samples) {
        this.samples = samples;
    }
}
