/*
 * Shows three fragments in a paged view and keeps it in step with a row of three radio buttons.
 * Choosing a button moves to its page, and swiping to a page checks its button. onCreate builds
 * the pages in initView before setListener attaches both listeners and selects the first page.
 * List position, newInstance argument, and buttons A, B and C all share the indices 0, 1 and 2.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.NotePagerAdapter;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num_Month;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Num_Year;
import com.dravevel.jingguan.web.NoPreloadViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_num)
public class Activity_Num extends BaseActivity {

    @ViewInject(R.id.ac_num_rg)
    private RadioGroup mRadioGroup;

    @ViewInject(R.id.ac_num_rb_a)
    private RadioButton radioButtonA;

    @ViewInject(R.id.ac_num_rb_b)
    private RadioButton radioButtonB;

    @ViewInject(R.id.ac_num_rb_c)
    private RadioButton radioButtonC;

    @ViewInject(R.id.ac_num_viewpager)
    private NoPreloadViewPager mViewPager;

    /**
     * Holds the pages in display order. The adapter is built over this list, so an index here is
     * the page position used by both listeners.
     */
    ArrayList<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setListener();
    }


    private void setListener() {

        mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 or 1 checks button C, which with three pages means
                // position 2.
                if (position == 0) {
                    radioButtonA.setChecked(true);
                } else if (position == 1) {
                    radioButtonB.setChecked(true);
                } else {
                    radioButtonC.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // Ids are compared against the injected buttons, so any other id in the group
                // leaves the page unchanged.
                if (id == radioButtonA.getId()) {
                    mViewPager.setCurrentItem(0);
                } else if (id == radioButtonB.getId()) {
                    mViewPager.setCurrentItem(1);
                } else if (id == radioButtonC.getId()) {
                    mViewPager.setCurrentItem(2);
                }
            }
        });


        /** 默认进入时viewpager初始位置 */
        mViewPager.setCurrentItem(0);
    }

    private void initView() {

        // The arguments 0, 1 and 2 match each fragment's index in mFragmentList.
        Fragment_Num fragmentNum = Fragment_Num.newInstance(0);
        Fragment_Num_Month fragmentNumMonth = Fragment_Num_Month.newInstance(1);
        Fragment_Num_Year fragmentNumYear = Fragment_Num_Year.newInstance(2);
        mFragmentList.add(fragmentNum);
        mFragmentList.add(fragmentNumMonth);
        mFragmentList.add(fragmentNumYear);

        // This runs before setListener, so the adapter is in place when the first page is selected
        // there.
        NotePagerAdapter pagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), this, mFragmentList);
        mViewPager.setAdapter(pagerAdapter);
    }
}
