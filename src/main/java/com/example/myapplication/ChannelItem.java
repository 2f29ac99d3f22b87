/*
 * A mutable data holder for one channel: display name, stream url, type, DRM licence URI, icon
 * address, an integer globalIndex and four optional header maps. Gson fills it from each entry of
 * a category's "samples" array by field name. That makes names such as drm_license_uri and icono
 * the JSON keys, and renaming a field changes which key is read. Each add method creates its map
 * on first use, so a map stays null until a header is added or a map is set.
 */
package com.example.myapplication;

import java.util.HashMap;
import java.util.Map;

public class ChannelItem {
    /**
     * Starts at 0 and changes only through setGlobalIndex.
     */
    private int globalIndex;

    private String name;
    private String url;
    private String type;

    /**
     * headers and headers2 are separate maps; filling one never touches the other.
     */
    private Map<String, String> headers; // headers dinámicos
    private Map<String, String> headers2; // headers dinámicos
    private String drm_license_uri;
    private String icono;
    private Map<String, String> headersM3u8; // headers para M3U8
    private Map<String, String> headersUrl;
    // Constructor
    public ChannelItem(String name, String url, String type, String drm_license_uri, String icono) {
        this.name = name;
        this.url = url;
        this.type = type;
        this.drm_license_uri = drm_license_uri;
        this.icono = icono;
    }

    public ChannelItem() {
        // Constructor vacío
    }


    // Agregar header dinámicamente
    public void addHeader(String key, String value) {
        // The map is created lazily. Adding an existing key replaces its value, so adding "A"="1"
        // and then "A"="2" leaves one entry, "2".
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
    }

    public void addHeader2(String key, String value) {
        if (headers2 == null) {
            headers2 = new HashMap<>();
        }
        headers2.put(key, value);
    }

    // Métodos para headers de M3U8
    public void addHeaderM3u8(String key, String value) {
        if (headersM3u8 == null) {
            headersM3u8 = new HashMap<>();
        }
        headersM3u8.put(key, value);
    }

    /**
     * This follows the same lazy pattern as the other add methods, but on its own map.
     */
    public void addHeaderUrl(String key, String value) {
        if (headersUrl == null) {
            headersUrl = new HashMap<>();
        }
        headersUrl.put(key, value);
    }


    // Getters y setters
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /**
     * Returns the stored map itself, or null if no header was ever added. Changes made through it
     * change this item.
     */
    public Map<String, String> getHeaders() { return headers; }

    public Map<String, String> getHeadersUrl() {
        return headersUrl;
    }

    public void setHeadersUrl(Map<String, String> headersUrl) {
        this.headersUrl = headersUrl;
    }

    /**
     * Stores the given map by reference. Passing null clears it, and the next addHeader then
     * starts a new map.
     */
    public void setHeaders(Map<String, String> headers) { this.headers = headers; }

    public String getDrm_license_uri() { return drm_license_uri; }
    public void setDrm_license_uri(String drm_license_uri) { this.drm_license_uri = drm_license_uri; }

    public String getIcono() { return icono; }
    public void setIcono(String icono) { this.icono = icono; }

    /**
     * Returns 0 unless setGlobalIndex has been called.
     */
    public int getGlobalIndex() { return globalIndex; }
    public void setGlobalIndex(int globalIndex) { this.globalIndex = globalIndex; }
    // segundos headers
    public Map<String, String> getHeaders2() { return headers2; }
    public void setHeaders2(Map<String, String> headers2) { this.headers2 = headers2; }
    // getters y setters para M3U8 headers
    public Map<String, String> getHeadersM3u8() {
        return headersM3u8;
    }

    public void setHeadersM3u8(Map<String, String> headersM3u8) {
        this.headersM3u8 = headersM3u8;
    }
}
