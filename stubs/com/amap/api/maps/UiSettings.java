package com.amap.api.maps;

/**
 * Stand-in for the map SDK's UiSettings: the stand-in map shows no zoom buttons, so there is
 * nothing to hide.
 */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
