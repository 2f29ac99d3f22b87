/*
 * Holds one catalogue entry as Gson fills it from the backend JSON, with field names matching the
 * JSON keys; the same object is turned back into JSON to pass a movie to the detail screen.
 * Setters let loaders rewrite fields, such as the stream url, which is replaced by its decrypted
 * form before display.
 */
package com.example.myapplication;

import com.google.gson.annotations.SerializedName;

/**
 * One movie (or top series) of a catalogue "data" list, as the backend sends it.
 */
public class MovieItem {
    private String id;
    private String name;
    private String url;
    private String icono;
    /**
     * Reading accepts either spelling of the key; writing always uses iconoHorizontal, so a round
     * trip through Gson keeps the value.
     */
    @SerializedName(value = "iconoHorizontal", alternate = {"iconohorizontal"})
    private String iconoHorizontal;
    private String iconpng;
    private String descripcion;
    /**
     * The year is kept as text, as sent.
     */
    private String anio;
    private String genero;
    private String duracion;
    private String type;
    private String edad;
    /**
     * Gson matches this by its field name isSeries; when the key is absent it stays false.
     */
    private boolean isSeries;
    /**
     * resumeMovie passes this as the resumePos extra; when the key is absent from the JSON it
     * stays 0.
     */
    private long resumePosition;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getIcono() { return icono; }
    public void setIcono(String icono) { this.icono = icono; }
    public String getIconoHorizontal() { return iconoHorizontal; }
    public void setIconoHorizontal(String iconoHorizontal) { this.iconoHorizontal = iconoHorizontal; }
    public String getIconpng() { return iconpng; }
    public void setIconpng(String iconpng) { this.iconpng = iconpng; }
    public String getDescripcion() { return descripcion; }
    public void setDescripcion(String descripcion) { this.descripcion = descripcion; }
    public String getAnio() { return anio; }
    public void setAnio(String anio) { this.anio = anio; }
    public String getGenero() { return genero; }
    public void setGenero(String genero) { this.genero = genero; }
    public String getDuracion() { return duracion; }
    public void setDuracion(String duracion) { this.duracion = duracion; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setEdad(String edad) { this.edad = edad; }
    public boolean isSeries() { return isSeries; }
    public void setSeries(boolean series) { isSeries = series; }
    public void setResumePosition(long resumePosition) { this.resumePosition = resumePosition; }
    public long getResumePosition() { return resumePosition; }
}
