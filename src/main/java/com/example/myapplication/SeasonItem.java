package com.example.myapplication;

import java.util.ArrayList;

/**
 * One season of a series, as getTemporadas answers it, with its episodes when the JSON nests them.
 */
public class SeasonItem {
    private String id;
    private String numero;
    private String nombre;
    private ArrayList<EpisodeItem> capitulos;

    public String getId() { return id; }
    public String getNumero() { return numero; }
    public String getNombre() { return nombre; }
    public ArrayList<EpisodeItem> getCapitulos() { return capitulos; }
}
