package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the map SDK's BitmapDescriptor: the image of an overlay or marker, kept as the
 * bitmap or the view it was made from (the stand-in map shows the view itself).
 */
public class BitmapDescriptor {
    private final Bitmap mBitmap;
    private final View mView;

    BitmapDescriptor(Bitmap bitmap, View view) {
        mBitmap = bitmap;
        mView = view;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public View getView() {
        return mView;
    }
}
