package com.example.myapplication;

/**
 * One episode of a season, as getCapitulos answers it; a season's list is also handed to the
 * series player as JSON.
 */
public class EpisodeItem {
    private String id;
    private String numero;
    private String titulo;
    private String url;
    private String icono;

    public String getId() { return id; }
    public String getNumero() { return numero; }
    public String getTitulo() { return titulo; }
    public String getUrl() { return url; }
    public String getIcono() { return icono; }
}
