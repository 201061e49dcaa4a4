/*
 * Checks the video monitoring screen (map markers, camera list, player) and the boundary alarm
 * list with its photo preview, against the stub's cameras and alarms. Screens are reached as a
 * user would: openFromHome signs in, clicks a home row, asserts which activity the row asked for
 * and builds it from that intent. Playback is checked by building VideoPlayActivity from the
 * started intent and reading the URI its VideoView got. Tests that add a camera to the stub's
 * "videos" array remove it in finally, so the others still see the usual three.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.TextureMapView;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.controller.VideoActivity;
import com.dravevel.jingguan.mvc.controller.VideoPlayActivity;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * Video monitoring (map, list, player) and the boundary alarms.
 */
public class VideoAlarmTest extends ServerTest {
    /**
     * requestPermissions starts an activity with this action, so a permission request shows up as
     * the next started intent.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Opens a home screen row and starts the screen it asks for. */
    private static <T extends Activity> T openFromHome(int row, Class<T> screen) {
        signIn("admin");
        // Home is built directly, skipping the splash, so the camera count it would cache is
        // written here; the map tab's label reads 3 from it.
        SpFile.putString("VideoMapListSize", "3"); // the splash caches the camera count
        MainActivity main = home().get();
        main.findViewById(row).performClick();
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the row's intent keeps whatever extras the row put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String playedUrl(Intent intent) {
        // Builds the player from the given intent and returns the URI its VideoView received, e.g.
        // live/gate.m3u8.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        return shadowOf((VideoView) player.findViewById(R.id.ac_video_play_videoview)).getVideoURIString();
    }

    private static View listItem(Activity activity, int position, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_recyclerview_data);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so this is
        // called only after the list shows its items.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void videoShowsCamerasOnTheMapAndInTheListAndPlaysThem() {
        VideoActivity video = openFromHome(R.id.ac_main_stv_video, VideoActivity.class);
        TextView map = video.findViewById(R.id.top_rg_a);
        TextView list = video.findViewById(R.id.top_rg_b);
        assertEquals("地图•3个", map.getText().toString());
        assertEquals("列表模式", list.getText().toString());

        // Child 0 of the map view is the drawn map, so child 1 is the first camera's marker.
        waitForMap(video).getChildAt(1).performClick();
        assertEquals("live/gate.m3u8", playedUrl(nextStarted(video)));

        list.performClick();
        assertEquals("列表•3个", list.getText().toString());
        assertEquals("地图模式", map.getText().toString());
        waitFor(() -> texts(video.findViewById(R.id.rv_recyclerview_data)).containsAll(Arrays.asList("南大门", "观景台", "停车场")));
        // Position 1 is the second camera, whose play button must start its own stream.
        listItem(video, 1, R.id.iv_palyer).performClick();
        assertEquals("live/view.m3u8", playedUrl(nextStarted(video)));
    }

    /** Waits for the hand-drawn map and one marker a camera, each named. */
    private static TextureMapView waitForMap(Activity video) {
        TextureMapView mapView = video.findViewById(R.id.fg_video_map_mapview);
        // Four children means the map image plus one marker for each of three cameras; a count
        // that never reaches exactly 4 times out here.
        waitFor(() -> mapView.getChildCount() == 4);
        assertTrue(mapView.getChildAt(0) instanceof ImageView);
        for (int i = 1; i < 4; i++) {
            assertEquals(Arrays.asList("南大门", "观景台", "停车场").get(i - 1), ((TextView) mapView.getChildAt(i)).getText().toString());
        }
        return mapView;
    }

    @Test
    public void theMapSkipsACameraWithoutLongitudeAndShowsAgainOnItsViewMadeAnew() {
        JSONObject noLongitude = JSONObject.parseObject("{\"name\":\"索道站\",\"image\":\"img/camera.png\",\"url\":\"live/cable.m3u8\",\"latitude\":\"30.2000\",\"longitude\":\"\"}");
        // The camera with an empty longitude goes first, so the markers at 1 to 3 check that
        // skipping it neither shifts nor drops the others; the map also toasts for it.
        server.array("videos").add(0, noLongitude);
        try {
            VideoActivity video = openFromHome(R.id.ac_main_stv_video, VideoActivity.class);
            waitForMap(video);
            assertEquals("无法获取经纬度无法定位", ShadowToast.getTextOfLatestToast());

            // the fragment kept while its view is taken down and made anew, as a pager may do
            FragmentManager fragments = video.getSupportFragmentManager();
            Fragment map = fragments.getFragments().get(0);
            // Detach and attach with commitNow take the fragment's view down and build it again at
            // once while the fragment lives on; waitForMap then demands exactly four children, so
            // markers added twice would fail.
            fragments.beginTransaction().detach(map).commitNow();
            fragments.beginTransaction().attach(map).commitNow();
            waitForMap(video).getChildAt(1).performClick();
            assertEquals("live/gate.m3u8", playedUrl(nextStarted(video)));
        } finally {
            server.array("videos").remove(noLongitude);
        }
    }

    @Test
    public void listRefreshReplacesTheCamerasAndACameraWithoutUrlDoesNotPlay() {
        VideoActivity video = openFromHome(R.id.ac_main_stv_video, VideoActivity.class);
        video.findViewById(R.id.top_rg_b).performClick();
        RecyclerView list = video.findViewById(R.id.rv_recyclerview_data);
        // Three items show; the third camera has no url, so tapping its play button toasts and
        // starts nothing.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        listItem(video, 2, R.id.iv_palyer).performClick();
        assertEquals("视屏暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(video).getNextStartedActivity());

        JSONObject added = JSONObject.parseObject("{\"name\":\"索道站\",\"image\":\"img/camera.png\",\"url\":\"live/cable.m3u8\",\"latitude\":\"30.2000\",\"longitude\":\"103.4150\"}");
        server.array("videos").add(added);
        try {
            ((BGARefreshLayout) video.findViewById(R.id.rl_recyclerview_refresh)).beginRefreshing();
            waitFor(() -> list.getAdapter().getItemCount() == 4);
            waitFor(() -> texts(list).contains("索道站"));
        } finally {
            server.array("videos").remove(added);
        }
    }

    @Test
    public void alarmsShowTheirPhotosAndThePreviewNeedsTheStoragePermission() {
        Activity_CallPolice_List alarms = openFromHome(R.id.ac_main_stv_police, Activity_CallPolice_List.class);
        RecyclerView list = alarms.findViewById(R.id.ac_callpolice_list_recyview);
        BGANinePhotoLayout photos = tapFirstPhoto(alarms);
        // Three alarms; the first row's place, time and kind, and its one photo URL made from the
        // server origin plus the relative path.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("后山小路", "2024-05-07 17:46:05", "进入禁区")));
        assertEquals(Arrays.asList(server.origin() + "img/alarm1.png"), photos.getData());

        // Tapping the photo without the storage permission requests it instead of opening the
        // preview; denying it with request code 1 toasts and starts nothing.
        assertEquals(Arrays.asList(PERMS), Arrays.asList(shadowOf(alarms).getLastRequestedPermission().requestedPermissions));
        assertEquals(REQUEST_PERMISSIONS, shadowOf(alarms).getNextStartedActivity().getAction());
        alarms.onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了「图片预览」所需要的相关权限!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).getNextStartedActivity());

        // a new request waits for the last one's answer: the second try is on a new screen
        alarms = Robolectric.buildActivity(Activity_CallPolice_List.class).setup().get();
        // On a fresh screen the permission is first granted in the application shadow, so a later
        // permission check passes, and then the granted result is delivered.
        tapFirstPhoto(alarms);
        assertEquals(REQUEST_PERMISSIONS, shadowOf(alarms).getNextStartedActivity().getAction());
        shadowOf(alarms.getApplication()).grantPermissions(PERMS);
        alarms.onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent preview = nextStarted(alarms);
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Building the preview from the intent checks that the preview activity starts with the
        // extras it was given.
        Robolectric.buildActivity(BGAPhotoPreviewActivity.class, preview).setup();
    }

    /** Waits for the alarms and taps the first one's photo. */
    private static BGANinePhotoLayout tapFirstPhoto(Activity alarms) {
        RecyclerView list = alarms.findViewById(R.id.ac_callpolice_list_recyview);
        waitFor(() -> list.getChildCount() > 0);
        // The photos sit in the first row's nine-photo layout.
        BGANinePhotoLayout photos = list.getChildAt(0).findViewById(R.id.npl_item_moment_photos);
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (photos.getChildAt(i).getVisibility() == View.VISIBLE) {
                // Every visible child is clicked; the first alarm has one photo, so that is one
                // click.
                photos.getChildAt(i).performClick();
            }
        }
        return photos;
    }
}
