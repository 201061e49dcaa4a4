/*
 * Draws a hand-drawn map image as a ground overlay on an AMap TextureMapView and places one named
 * marker per video location fetched from Constant.VideoUrl. Tapping a marker opens
 * VideoPlayActivity with that marker's title as the video URL. onViewCreated binds each new map
 * instance once, hiding the zoom controls, adding the overlay and centring the camera. The
 * fragment forwards its lifecycle calls to mapView, and onPause clears the map, so onResume
 * redraws the overlay and markers and fetches again. mMapList carries rows from the getData
 * callback to addMarkersToMap.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.VideoMapBean;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.VideoPlayActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MapUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_video_map)
public class Fragment_Video_Map extends BaseFragment implements AMap.OnMarkerClickListener {
    /**
     * Set to the simple class name in onViewCreated and used as the log tag in getData's failure
     * branch.
     */
    protected String TAG;

    private AMap aMap;
    @ViewInject(R.id.fg_video_map_mapview)
    private TextureMapView mapView;
    private TextView mTvOverlay;
    private UiSettings mUiSettings;

    /**
     * Replaced by a new list on every non-empty response, so it holds only the latest response's
     * rows.
     */
    private ArrayList<VideoMapBean> mMapList = new ArrayList<>();
    /**
     * Rebuilt by addMarkersToMap with the converted position of each marker it adds.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    /**
     * Initial camera centre. It lies inside the overlay bounds set in setData (latitude 30.1818 to
     * 30.209025, longitude 103.410474 to 103.438039).
     */
    private LatLng mLocationLng = new LatLng(30.192934, 103.425527);

    @Override
    public void initStatus() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAG = getClass().getSimpleName();
        // The MapView gets the saved state before its map is read below.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        // Each view has its own map: the first view's, and one made anew while this instance is
        // kept, is set up here.
        if (aMap != mapView.getMap()) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();//设置控制器组件隐藏显示
            mUiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
            getBitmap();
            setUpMap();
        }
    }

    /**
     * 设置叠加一张图片，这里是设置手绘地图
     */

    public void getBitmap() {

        // Decodes twice. A bounds-only pass reads the image size, and the second pass decodes
        // pixels subsampled so that neither side is much larger than 800 px.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 只读取图片尺寸，不加载像素
        BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap, opts);

        int bitmapWidth = opts.outWidth;
        int bitmapHeight = opts.outHeight;

        int deviceWidth = 800;
        int deviceHeight = 800;

        // Ratios round up: a 2000 x 1200 image gives wRatio 3 and hRatio 2, and a side under
        // 800 px gives 1.
        int wRatio = (int) Math.ceil((double) bitmapWidth / deviceWidth);
        int hRatio = (int) Math.ceil((double) bitmapHeight / deviceHeight);

        // 压缩比例值每个边等比缩小,缩放值越大，图片越不清晰。
        int scale = 1;
        // Scale ends as the larger ratio. Android's decoder rounds inSampleSize down to a power of
        // 2, so a scale of 3 decodes at half size per side.
        if (wRatio >= hRatio) {
            scale = wRatio;
        } else if (wRatio < hRatio) {
            scale = hRatio;
        }
        opts.inSampleSize = scale;

        // Must be reset. Otherwise the second decode would return null and setData would show its
        // failure toast.
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_shouhuimap, opts);
        setData(bitmap);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Stretches the bitmap over the fixed rectangle between the two corners below. Transparency 0
     * draws it fully opaque, and zIndex 1 sets its drawing order. It is called again after every
     * aMap.clear, because clearing removes the overlay too.
     */
    public void setData(Bitmap bitmap) {
        //左下角经纬度
        LatLng southwest = new LatLng(30.1818, 103.410474);
        //右上角经纬度
        LatLng northeast = new LatLng(30.209025, 103.438039);

        LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();


        if (bitmap != null) {
            BitmapDescriptor bdGround = BitmapDescriptorFactory.fromBitmap(bitmap);
            GroundOverlayOptions ooGround = new GroundOverlayOptions()
                    .positionFromBounds(bounds).image(bdGround)
                    .transparency(0f).zIndex(1);
            aMap.addGroundOverlay(ooGround);
        } else {
            ToastUtils.showLongToast("获取手绘地图失败！");
        }
    }

    /**
     * 初使化地图信息
     */
    private void setUpMap() {
        // Registers this fragment so that onMarkerClick receives taps on markers added later. The
        // camera then centres on mLocationLng at zoom level 14.
        aMap.setOnMarkerClickListener(this);
        changeCamera(CameraUpdateFactory.newLatLngZoom(mLocationLng, 14));
    }

    /**
     * 按给定的更新移动地图视角
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    //在地图上添加marker
    private void addMarkersToMap() {
        // Reads mMapList as left by the last getData response; an empty list adds nothing. Lan_x
        // is used as latitude and Lan_y as longitude, and both pass through
        // MapUtils.transLatLngToGD before placing. Double.valueOf throws NumberFormatException on
        // a non-numeric value, which ends the loop.
        points.clear();
        if (EmptyUtils.isNotEmpty(mMapList)) {
            int size = mMapList.size();
            for (int i = 0; i < size; i++) {
                // Each row without a latitude or a longitude gets its own toast and no marker.
                if (EmptyUtils.isNotEmpty(mMapList.get(i).getLan_x()) && EmptyUtils.isNotEmpty(mMapList.get(i).getLan_y())) {
                    double lat = Double.valueOf(mMapList.get(i).getLan_x());
                    double lng = Double.valueOf(mMapList.get(i).getLan_y());
                    double[] latLng = MapUtils.transLatLngToGD(lat, lng);
                    LatLng currentLatLng = new LatLng(latLng[0], latLng[1]);
                    points.add(currentLatLng);
                    // The marker title carries the row's path, which onMarkerClick reads back as
                    // the video URL.
                    aMap.addMarker(
                            new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromView(getMyView(mMapList.get(i).getName())))
                                    .position(currentLatLng)
                                    .title(mMapList.get(i).getPath())
                                    .draggable(true)
                    );
                } else {
                    ToastUtils.showLongToast("无法获取经纬度无法定位");
                }
            }
        }
    }

    /**
     * 生成marker上显示名称的自定义视图
     */

    protected View getMyView(String txt) {

        // Inflates a new view per marker so that each icon shows its own name. mTvOverlay is
        // overwritten on each call and ends as the last marker's text view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_video_overlay, null);

        mTvOverlay = view.findViewById(R.id.item_map_tv);
        mTvOverlay.setText(txt);

        return view;
    }

    /**
     * 获取数据
     */

    private void getData() {
        // Each row's name, latitude and longitude fall back to "" when missing, and
        // addMarkersToMap skips rows with an empty coordinate. An empty body changes nothing. An
        // empty rows array leaves mMapList empty, so only the overlay is redrawn.
        XutilsHttp.getInstance().get(Constant.VideoUrl, null, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("地图上请求的数据成功--->" + result);
                if (EmptyUtils.isNotEmpty(result)) {
                    JSONObject response = JSONObject.parseObject(result);
                    JSONArray rows = response.getJSONObject("datas").getJSONArray("rows");
                    mMapList = new ArrayList<VideoMapBean>();
                    if (EmptyUtils.isNotEmpty(rows) && rows.size() >= 1) {
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject jsonObject = rows.getJSONObject(i);
                            VideoMapBean bean = new VideoMapBean();
                            bean.setName(EmptyUtils.isNotEmpty(jsonObject.getString("name")) ? jsonObject.getString("name") : "");
                            bean.setLan_x(EmptyUtils.isNotEmpty(jsonObject.getString("latitude")) ? jsonObject.getString("latitude") : "");
                            bean.setLan_y(EmptyUtils.isNotEmpty(jsonObject.getString("longitude")) ? jsonObject.getString("longitude") : "");
                            bean.setPath(jsonObject.getString("url"));
                            mMapList.add(bean);
                        }
                    }
                    // Markers are added here because the request is asynchronous. onResume's own
                    // addMarkersToMap only sees the list from the previous response, so its markers
                    // are cleared (with the overlay, drawn again) before the new ones are drawn.
                    aMap.clear();
                    getBitmap();
                    addMarkersToMap();// 往地图上添加marker
                }
            }

            @Override
            public void onFail(String result) {
                // Failure is only logged; mMapList and the map keep what they had.
                LogUtils.e(TAG, "请求数据失败" + result);
            }
        });
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle bundle = new Bundle();
        // The title was set in addMarkersToMap from the row's path.
        bundle.putString("VideoUrl", marker.getTitle());
        ActivityUtils.hrefActivity(getActivity(), new VideoPlayActivity(), bundle, 0);
        // Returning true marks the click as handled by this listener.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // onPause clears the map, so every resume rebuilds the overlay and markers. Markers from
        // the last fetched list are drawn now, and replaced from getData when its response
        // arrives.
        getData();
        getBitmap();
        addMarkersToMap();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing here removes the overlay and all markers, which onResume then redraws.
        mapView.onPause();
        aMap.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes state to the MapView so that its onCreate can restore it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 在fragment执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }
}
