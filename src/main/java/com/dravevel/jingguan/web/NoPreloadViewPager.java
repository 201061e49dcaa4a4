/*
 * Behaves as a plain ViewPager; its two constructors pass their arguments straight to ViewPager,
 * one for creation in code and one for inflation from XML.
 */
package com.dravevel.jingguan.web;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 功能：统计的日、月、年页面的ViewPager（页面切换监听即ViewPager.OnPageChangeListener）
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one layout inflation calls.
     */
    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
