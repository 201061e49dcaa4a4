/*
 * Shows the user's messages in three tabs, each a Fragment_Mine_Message created with a type key,
 * and shows the unread count for each type on a red badge. The user id and permission are read
 * from SpFile at creation. Badge counts are fetched from MESSAGE_NO_NUM_URL on every resume and on
 * every EventBus event tagged "up_data", but only when both id and permission are non-empty. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.BaseBean;
import com.dravevel.jingguan.entity.NoMessageNum;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.fragment.Fragment_Mine_Message;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_message)
public class Activity_Mine_Message extends BaseActivity {

    @ViewInject(R.id.ac_mine_message_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.ac_mine_message_viewpager)
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;

    /**
     * titles and mFgList must stay index-aligned. getCount uses titles.length while getItem reads
     * mFgList, so both need the same three entries in the same order.
     */
    private String[] titles;
    List<Fragment_Mine_Message> mFgList = new ArrayList<>();

    /**
     * 各种消息
     */
    @ViewInject(R.id.redtv_msg)
    private TextView mRedTv_msg;//消息：有则显示

    @ViewInject(R.id.redtv_jianyi)
    private TextView mRedTv_jianyi;

    @ViewInject(R.id.redtv_gen)
    private TextView mRedTv_gen;

    /**
     * Stays empty until initData finds a stored id. setUpTabBadge sends no request while id or
     * permission is empty.
     */
    private String id = "";
    private String permission = "";
    private List<NoMessageNum> noMessageNumList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initView. From then on, events tagged "up_data" reach updateRed.
        EventBus.getDefault().register(this);
        initData();
        initView();
    }

    private void initData() {
        titles = new String[]{"内部消息", "电子巡更", "投诉建议"};
        // permission is read only when an id is stored. Otherwise both stay empty and no badge
        // request is ever sent.
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            id = SpFile.getString("id");
            permission = SpFile.getString("permission");
        }
    }


    private void initView() {
        initTitle(true, "我的消息");

        // The keys notice, inspection and complaints match the "type" values handled in
        // setUpTabBadge. Their order matches titles.
        Fragment_Mine_Message noticeFragment = Fragment_Mine_Message.newInstance("notice");
        Fragment_Mine_Message inspectionFragment = Fragment_Mine_Message.newInstance("inspection");
        Fragment_Mine_Message complaintsFragment = Fragment_Mine_Message.newInstance("complaints");

        mFgList.add(noticeFragment);
        mFgList.add(inspectionFragment);
        mFgList.add(complaintsFragment);

        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFgList.get(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            // The fragment from the superclass is explicitly shown. destroyItem hides it instead
            // of calling the superclass, so the fragments stay added and keep their state when
            // paged away.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Looks up the fragment by position in mFgList, not from the passed object. This
                // relies on the list holding the same instances the adapter returned.
                Fragment fragment = mFgList.get(position);
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }


        };

        // With three pages, a limit of 3 keeps every page within range of any other, so all three
        // stay alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tabs are built from getPageTitle, so their labels come from titles.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);//设置默认显示第一页
    }


    /**
     * 设置小红点显示
     */
    private void setUpTabBadge() {
        // The badge request needs both values. With either empty, the badges keep their current
        // state.
        if (EmptyUtils.isNotEmpty(id) && EmptyUtils.isNotEmpty(permission)) {
            Map<String, String> map = MapUtils.getMineMsgRedNumMap(id, permission);
            XutilsHttp.getInstance().get(Constant.MESSAGE_NO_NUM_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // datas is read before state is checked. A response without datas throws,
                        // is caught, and leaves the badges unchanged.
                        JSONArray array = jsonObject.getJSONArray("datas");
                        if (jsonObject.getString("state").equals("0")) {
                            if (array.length() > 0 && !array.toString().equals("[]")) {
                                for (int i = 0; i < array.length(); i++) {
                                    Gson gson = new Gson();
                                    NoMessageNum noMessageNum = gson.fromJson(array.getJSONObject(i).toString(), NoMessageNum.class);
                                    noMessageNumList.clear();
                                    noMessageNumList.add(noMessageNum);
                                    // Each entry is matched by its type: inspection drives
                                    // mRedTv_gen, complaints drives mRedTv_jianyi and notice
                                    // drives mRedTv_msg. Unknown types are ignored. A titalNum of
                                    // 0 hides the badge; any other value shows it, for example 5
                                    // shows "5".
                                    if (array.getJSONObject(i).getString("type").equals("inspection")) {
                                        if (EmptyUtils.isNotEmpty(array.getJSONObject(i).getInt("titalNum"))) {
                                            int num = array.getJSONObject(i).getInt("titalNum");
                                            if (num == 0) {
                                                mRedTv_gen.setVisibility(View.GONE);
                                            } else {
                                                mRedTv_gen.setVisibility(View.VISIBLE);
                                                mRedTv_gen.setText(num + "");
                                            }
                                        }
                                    } else if (array.getJSONObject(i).getString("type").equals("complaints")) {
                                        if (EmptyUtils.isNotEmpty(array.getJSONObject(i).getInt("titalNum"))) {
                                            int num = array.getJSONObject(i).getInt("titalNum");
                                            if (num == 0) {
                                                mRedTv_jianyi.setVisibility(View.GONE);
                                            } else {
                                                mRedTv_jianyi.setVisibility(View.VISIBLE);
                                                mRedTv_jianyi.setText(num + "");
                                            }
                                        }
                                    } else if (array.getJSONObject(i).getString("type").equals("notice")) {
                                        if (EmptyUtils.isNotEmpty(array.getJSONObject(i).getInt("titalNum"))) {
                                            int num = array.getJSONObject(i).getInt("titalNum");
                                            if (num == 0) {
                                                mRedTv_msg.setVisibility(View.GONE);
                                            } else {
                                                mRedTv_msg.setVisibility(View.VISIBLE);
                                                mRedTv_msg.setText(num + "");
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(String result) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从其他分页界面切换回来的时候，刷新小红点
        setUpTabBadge();
    }

    /**
     * Runs for events posted with tag "up_data" and re-fetches the badge counts.
     */
    @Subscriber(tag = "up_data")
    private void updateRed(BaseBean bean) {
        LogUtils.e(TAG, "我的消息在切换页面的时候调用了Activity的刷新红点功能");
        setUpTabBadge();
    }


}
