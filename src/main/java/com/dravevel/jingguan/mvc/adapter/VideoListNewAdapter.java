/*
 * Binds video entries to a recycler list, one row per entry, using the item_video_list layout.
 * Each row shows the entry's name and a preview image loaded from its URL, and the play button's
 * clicks are reported through the adapter's item-child click listener.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.entity.VideoListBean;

import org.xutils.x;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

/**
 * 功能：视频列表：预览图、名称和播放按钮
 */
public class VideoListNewAdapter extends BGARecyclerViewAdapter<VideoListBean> {

    public VideoListNewAdapter(RecyclerView recyclerView, Context context) {
        // Only the RecyclerView and the layout reach the base adapter.
        super(recyclerView, R.layout.item_video_list);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers the play button so that taps on it reach the item-child click listener rather
        // than the whole-row click.
        helper.setItemChildClickListener(R.id.iv_palyer);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, VideoListBean model) {
        helper.setText(R.id.item_video_list_tv_name, model.getName());
        // xUtils loads the image from the URL asynchronously and places it into the row's
        // ImageView.
        x.image().bind(helper.getImageView(R.id.item_video_list_iv_image), model.getImgUrl());
    }
}
