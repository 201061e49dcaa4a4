package com.amap.api.maps;

import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the map SDK's AMap: keeps the camera, the ground overlay and the markers, shows the
 * overlay as an image and each marker as its icon view on the map view; a tap on a marker reaches
 * the OnMarkerClickListener. Positions are projected from the camera as a Web Mercator map draws
 * them near its centre (256 px per world at zoom 0).
 */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextureMapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final Map<View, Marker> mMarkers = new LinkedHashMap<>();
    private CameraUpdate mCamera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3);
    private GroundOverlayOptions mOverlay;
    private ImageView mOverlayView;
    private OnMarkerClickListener mListener;

    AMap(TextureMapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
        mView.requestLayout();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mListener = listener;
    }

    public void addGroundOverlay(GroundOverlayOptions options) {
        mView.removeView(mOverlayView);
        mOverlay = options;
        mOverlayView = (ImageView) viewOf(options.getImage());
        mOverlayView.setScaleType(ImageView.ScaleType.FIT_XY);
        mOverlayView.setAlpha(1 - options.getTransparency());
        mView.addView(mOverlayView, 0);
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        View icon = viewOf(options.getIcon());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMarkerClick(marker);
                }
            }
        });
        mMarkers.put(icon, marker);
        mView.addView(icon);
        return marker;
    }

    /** Removes the overlay and every marker. */
    public void clear() {
        mView.removeAllViews();
        mMarkers.clear();
        mOverlay = null;
        mOverlayView = null;
    }

    private View viewOf(BitmapDescriptor descriptor) {
        if (descriptor.getView() != null) {
            return descriptor.getView();
        }
        ImageView image = new ImageView(mView.getContext());
        image.setImageBitmap(descriptor.getBitmap());
        return image;
    }

    /** Places the overlay over its bounds and each marker's icon above its point. */
    void layout() {
        if (mOverlayView != null) {
            int[] sw = point(mOverlay.getBounds().southwest);
            int[] ne = point(mOverlay.getBounds().northeast);
            mOverlayView.layout(sw[0], ne[1], ne[0], sw[1]);
        }
        for (Map.Entry<View, Marker> entry : mMarkers.entrySet()) {
            View icon = entry.getKey();
            int[] p = point(entry.getValue().getPosition());
            int w = icon.getMeasuredWidth();
            icon.layout(p[0] - w / 2, p[1] - icon.getMeasuredHeight(), p[0] + w - w / 2, p[1]);
        }
    }

    private int[] point(LatLng latLng) {
        // pixels per radian of longitude
        double scale = 256 * Math.pow(2, mCamera.zoom) / (2 * Math.PI) * mView.getResources().getDisplayMetrics().density;
        double x = mView.getWidth() / 2.0 + Math.toRadians(latLng.longitude - mCamera.target.longitude) * scale;
        double y = mView.getHeight() / 2.0 - (mercator(latLng.latitude) - mercator(mCamera.target.latitude)) * scale;
        return new int[]{(int) Math.round(x), (int) Math.round(y)};
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
