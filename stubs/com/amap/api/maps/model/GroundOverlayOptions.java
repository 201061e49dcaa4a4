package com.amap.api.maps.model;

/**
 * Stand-in for the map SDK's GroundOverlayOptions: an image stretched over a box of the map.
 */
public class GroundOverlayOptions {
    private LatLngBounds mBounds;
    private BitmapDescriptor mImage;
    private float mTransparency;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    /** The stand-in map always draws the overlay under the markers. */
    public GroundOverlayOptions zIndex(float zIndex) {
        return this;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }

    public BitmapDescriptor getImage() {
        return mImage;
    }

    public float getTransparency() {
        return mTransparency;
    }
}
