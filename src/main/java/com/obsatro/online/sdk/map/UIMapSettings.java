/*
 * Replaces the map style, given either as a URL or as JSON text.
 */
package com.obsatro.online.sdk.map;

public interface UIMapSettings {
    void setStyleUrl(String styleUrl);

    void setStyleJson(String styleJson);
}
