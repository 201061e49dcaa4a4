package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.adapter.PageAdapter_Video;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Video_List;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Video_Map;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.ControlScrollViewPager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：视频监控中心界面
 */
@ContentView(R.layout.activity_video)
public class VideoActivity extends BaseActivity {
    @ViewInject(R.id.main_top_rg)
    private RadioGroup mRadioGroup;
    ArrayList<Fragment> mFragmentList = new ArrayList<>();
    @ViewInject(R.id.ac_video_viewpager)
    private ControlScrollViewPager mViewPager;
    @ViewInject(R.id.top_rg_a)
    private RadioButton radioButtonA;
    @ViewInject(R.id.top_rg_b)
    private RadioButton radioButtonB;
    private String listSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        getdata();
    }

    private void getdata() {

    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    radioButtonA.setChecked(true);
                } else if (position == 1) {
                    radioButtonB.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == radioButtonA.getId()) {
                    mViewPager.setCurrentItem(0);
                    radioButtonA.setText("地图" + "•" + listSize + "个");
                    radioButtonB.setText("列表模式");

                } else if (checkedId == radioButtonB.getId()) {
                    mViewPager.setCurrentItem(1);
                    radioButtonB.setText("列表" + "•" + listSize + "个");
                    radioButtonA.setText("地图模式");
                }
            }
        });
        radioButtonA.setText("地图" + "•" + listSize + "个");
        radioButtonB.setText("列表模式");
        mViewPager.setCurrentItem(0);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        if (EmptyUtils.isNotEmpty(SpFile.getString("VideoMapListSize"))) {
            listSize = SpFile.getString("VideoMapListSize");
        } else {
            listSize = "0";
        }

        //实例化Fragment
        Fragment_Video_Map mapFragment = new Fragment_Video_Map();
        Fragment_Video_List listFragment = new Fragment_Video_List();
        mFragmentList.add(mapFragment);
        mFragmentList.add(listFragment);
        PageAdapter_Video pagerAdapter = new PageAdapter_Video(getSupportFragmentManager(), this, mFragmentList);
        mViewPager.setAdapter(pagerAdapter);

    }
}
