package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the map SDK's BitmapDescriptorFactory.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, null);
    }

    /**
     * Keeps the view itself and no bitmap, whereas the SDK's fromView draws the view into a
     * bitmap.
     */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(null, view);
    }
}
