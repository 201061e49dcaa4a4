/*
 * A ViewPager with touch paging switched off, so only code can change the page and drags inside a
 * page stay with that page's views.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 功能：不能左右滑动的ViewPager，由顶部的选项切换页面（地图页面的拖动不会翻页）
 */
public class ControlScrollViewPager extends ViewPager {

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every gesture to the child views, such as a map being dragged.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reporting each event as unhandled means a swipe never scrolls the pager.
        return false;
    }
}
