/*
 * Plays the stream whose address arrives in the intent extra "VideoUrl", with standard media
 * controls, and starts playback as soon as the screen is created.
 */
package com.dravevel.jingguan.mvc.controller;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：播放一个摄像头的视频（"VideoUrl"）
 */
@ContentView(R.layout.activity_video_play)
public class VideoPlayActivity extends BaseActivity {
    @ViewInject(R.id.ac_video_play_videoview)
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "视频监控");
        // MediaController supplies play, pause and seek controls over the video view.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoUrl")));
        // start may be called before the source is prepared; VideoView begins playing once
        // preparation finishes.
        mVideoView.start();
    }
}
