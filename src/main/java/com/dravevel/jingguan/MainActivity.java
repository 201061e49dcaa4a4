package com.dravevel.jingguan;

import android.os.Bundle;

import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Advice_List;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Advice_Toal;
import com.dravevel.jingguan.mvc.controller.Activity_Num;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.controller.VideoActivity;
import com.dravevel.jingguan.mvc.controller.MineActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：首页，进入各个功能
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.ac_main_stv_advice)
    private SuperTextView mTvAdvice;
    @ViewInject(R.id.ac_main_stv_police)
    private SuperTextView mTvPolice;
    @ViewInject(R.id.ac_main_stv_video)
    private SuperTextView mTvVideo;
    @ViewInject(R.id.ac_main_stv_num)
    private SuperTextView mTvNum;
    @ViewInject(R.id.ac_main_stv_mine)
    private SuperTextView mTvMine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(false, getString(R.string.app_name));
        setListener();
        getSupportFragmentManager().beginTransaction().add(R.id.ac_main_advice_today, Fragment_Advice_Toal.newInstance("day")).commit();
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mTvAdvice.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                ActivityUtils.hrefActivity(MainActivity.this, new Activity_Index_Advice_List(), 0);
            }
        });
        mTvNum.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MainActivity.this, new Activity_Num(), 0);
            }
        });
        mTvPolice.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MainActivity.this, new Activity_CallPolice_List(), 0);
            }
        });
        mTvVideo.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MainActivity.this, new VideoActivity(), 0);
            }
        });
        mTvMine.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MainActivity.this, new MineActivity(), 0);
            }
        });
    }
}
