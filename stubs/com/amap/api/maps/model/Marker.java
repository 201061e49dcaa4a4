package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's Marker: one marker added to the map.
 */
public class Marker {
    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }
}
