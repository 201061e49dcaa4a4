package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the map SDK's TextureMapView (a renderer with a keyed online service whose native
 * library cannot load here): a plain view that shows its AMap's overlay and markers, placed by the
 * map's camera. The lifecycle calls have nothing to do.
 */
public class TextureMapView extends FrameLayout {
    private final AMap mMap;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mMap.layout();
    }
}
