/*
 * Home screen that opens each feature and shows today's complaint totals. On creation it sets the
 * title with no back button and wires five rows to their screens. It adds the "day" advice
 * fragment only on first creation, then registers on the EventBus. When an "advice_commit" event
 * arrives, it calls initData again on the fragment held in ac_main_advice_today, so the totals
 * reload after a complaint is handled. The EventBus registration made in onCreate is undone in
 * onDestroy.
 */
package com.dravevel.jingguan;

import android.os.Bundle;

import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Advice_List;
import com.dravevel.jingguan.mvc.controller.Activity_Num;
import com.dravevel.jingguan.mvc.controller.MineActivity;
import com.dravevel.jingguan.mvc.controller.VideoActivity;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Advice_Toal;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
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
        // Passing false hides the back button, since the home screen is the root and has nothing
        // to close back to.
        initTitle(false, getString(R.string.app_name));
        setListener();
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ac_main_advice_today, Fragment_Advice_Toal.newInstance("day")).commit();
        }
        // Registering comes after the fragment is in place, because updateAdvice looks that
        // fragment up by container id.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super means no "advice_commit" event reaches a screen that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 投诉建议处理后，刷新今日投诉建议
     */
    @Subscriber(tag = "advice_commit")
    private void updateAdvice(BaseBean bean) {
        ((Fragment_Advice_Toal) getSupportFragmentManager().findFragmentById(R.id.ac_main_advice_today)).initData();
    }

    /**
     * 设置监听器：每一行打开它的界面
     */
    private void setListener() {
        hrefOnClick(mTvAdvice, new Activity_Index_Advice_List());
        hrefOnClick(mTvPolice, new Activity_CallPolice_List());
        hrefOnClick(mTvVideo, new VideoActivity());
        hrefOnClick(mTvNum, new Activity_Num());
        hrefOnClick(mTvMine, new MineActivity());
    }

    /**
     * Each target instance is built once in setListener and handed to ActivityUtils.hrefActivity
     * with 0 on every click of its row.
     */
    private void hrefOnClick(SuperTextView row, final BaseActivity target) {
        row.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MainActivity.this, target, 0);
            }
        });
    }
}
