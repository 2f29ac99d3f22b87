/*
 * Plain holder for one search hit, filled through setters; type tells a movie from a series, and a
 * series also carries its SeriesItem. SearchActivity keeps these in its result lists and filters
 * them by title.
 */
package com.example.myapplication;

/**
 * One search result: a movie ("PELICULA") or a series ("SERIE", which carries its SeriesItem).
 */
public class SearchItem {
    private String type;
    /**
     * Must not be null for items in the search list: SearchActivity.showResults lowercases it to
     * match the query.
     */
    private String title;
    private String url;
    private String icon;
    private String iconHorizontal;
    private String description;
    /**
     * The year is kept as text, like MovieItem.anio.
     */
    private String anio;
    private String category;
    private String id;
    private SeriesItem seriesItem;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconHorizontal() { return iconHorizontal; }
    public void setIconHorizontal(String iconHorizontal) { this.iconHorizontal = iconHorizontal; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAnio() { return anio; }
    public void setAnio(String anio) { this.anio = anio; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public SeriesItem getSeriesItem() { return seriesItem; }
    public void setSeriesItem(SeriesItem seriesItem) { this.seriesItem = seriesItem; }
}
