/*
 * Pager adapter for the video map and list pages, adding nothing to NotePagerAdapter.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 功能：视频监控的地图、列表两个页面
 */
public class PageAdapter_Video extends NotePagerAdapter {

    public PageAdapter_Video(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm, context, fragments);
    }
}
