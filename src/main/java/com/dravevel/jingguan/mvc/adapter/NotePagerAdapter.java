/*
 * Pager adapter that serves fragments from a list it is given, in list order.
 */
package com.dravevel.jingguan.mvc.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能：Fragment页面的适配器
 */
public class NotePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;

    /**
     * The list is held by reference, so later changes to it change what the pager can serve.
     */
    public NotePagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no stored fragment for that position.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
