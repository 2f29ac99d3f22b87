/*
 * Gson model for a single series. Each field is filled from the JSON key named in its
 * SerializedName, and temporadas carries the nested list of SeasonItem entries. The accessors only
 * read and write fields and do no copying or defaulting, so a key missing from the JSON leaves its
 * field null.
 */
package com.example.myapplication;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SeriesItem {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("genero")
    private String genero;

    @SerializedName("anio")
    private String anio;

    @SerializedName("descripcion")
    private String descripcion;

    @SerializedName("iconpng")
    private String iconpng;

    @SerializedName("icono")
    private String icono;

    /**
     * Gson reads either iconohorizontal or iconoHorizontal into this field; if a JSON object holds
     * both, the one that appears last wins.
     */
    @SerializedName(value = "iconohorizontal", alternate = {"iconoHorizontal"})
    private String iconohorizontal;

    @SerializedName("temporadas")
    private ArrayList<SeasonItem> temporadas; // La lista anidada

    public String getAnio() {
        return this.anio;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public String getGenero() {
        return this.genero;
    }

    public String getIconPng() {
        return this.iconpng;
    }

    public String getIcono() {
        return this.icono;
    }

    public String getId() {
        return this.id;
    }

    /**
     * The accessor names differ from the field: getLogoHorizontal and setLogoHorizontal read and
     * write iconohorizontal.
     */
    public String getLogoHorizontal() {
        return this.iconohorizontal;
    }

    /**
     * Returns the value read from the JSON key name.
     */
    public String getNombre() {
        return this.name;
    }

    public ArrayList<SeasonItem> getTemporadas() {
        return this.temporadas;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setIconPng(String iconpng) {
        this.iconpng = iconpng;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogoHorizontal(String iconohorizontal) {
        this.iconohorizontal = iconohorizontal;
    }

    public void setNombre(String name) {
        this.name = name;
    }

    public void setTemporadas(ArrayList<SeasonItem> temporadas) {
        this.temporadas = temporadas;
    }
}
