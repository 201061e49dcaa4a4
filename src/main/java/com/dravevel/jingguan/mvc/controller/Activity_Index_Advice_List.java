/*
 * Lists complaint and suggestion records for one month, filtered by handling state and category,
 * with pull-to-refresh. initView picks the month, either the intent's "dataSelected" or the
 * current year and month, and sets up the refresh header and layout manager. getDataList then
 * sends the three filter strings from, ishandle and time in a cached GET. On response it counts
 * the rows to fill mTvNum and to switch the ViewAnimator between the list (child 0) and the empty
 * view (child 1), and builds a fresh list and adapter. Each filter popup writes its field, updates
 * its label and refetches, and tapping a row opens the detail screen with that record's id.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceListBean2;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.TimeUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.BottomPopup;
import com.dravevel.jingguan.weight.BottomPopupDone;
import com.dravevel.jingguan.weight.CenterDrawableTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 投诉建议的列表
 */

@ContentView(R.layout.activity_advice_list)
public class Activity_Index_Advice_List extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    @ViewInject(R.id.advice_filter_none)
    CenterDrawableTextView mFilterDone;

    @ViewInject(R.id.advice_filter_both)
    CenterDrawableTextView mFilterBoth;

    @ViewInject(R.id.advice_filter_time)
    CenterDrawableTextView mFilterTime;

    //投诉建议数量
    @ViewInject(R.id.ac_advice_list_tvnmu)
    private TextView mTvNum;

    //投诉建议列表
    @ViewInject(R.id.ac_advice_list_recyview)
    private RecyclerView mReview;

    /**
     * Replaced by a new list on each successful response; the adapter built in setAdapter reads
     * from it, and so do the row click handlers.
     */
    private List<AdviceListBean2> mAdviceListBeen;

    //投诉建议的list的数量
    private int dataSize;

    //下拉刷新的view
    @ViewInject(R.id.ac_advice_refreshlist)
    private BGARefreshLayout mRefreshLayout;

    //切换动画
    @ViewInject(R.id.ac_advice_list_animator)
    private ViewAnimator mAnimator;

    BottomPopupDone popDone;

    BottomPopup popType;

    //筛选条件
    private String from = "";   //选择类型
    /**
     * An empty string means no filter ("全部"). "0" means unhandled and "1" means handled, as
     * setFilterDoneText shows.
     */
    private String ishandle = "";  //选择处理类型
    /**
     * Year and two-digit month joined by "-", built in initView or in the date popup callback.
     */
    private String time = "";       // 选择时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setlistener();
        getDataList();

    }

    private void initData() {

    }

    private void setlistener() {
        mFilterDone.setOnClickListener(this);
        mFilterBoth.setOnClickListener(this);
        mFilterTime.setOnClickListener(this);

    }

    /**
     * A new adapter is set on each call instead of notifying the old one. Status 0 shows "未处理";
     * every other value shows "已处理".
     */
    private void setAdapter() {
        mReview.setAdapter(new CommonAdapter<AdviceListBean2>(this, R.layout.item_advice_list2, mAdviceListBeen) {
            @Override
            protected void convert(ViewHolder holder, AdviceListBean2 adviceListBean2, int position) {
                if (adviceListBean2.getIshandle() == 0) {
                    holder.setText(R.id.item_advice_btn2, "未处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2, R.mipmap.undone);
                } else {
                    holder.setText(R.id.item_advice_btn2, "已处理");
                    holder.setBackgroundRes(R.id.item_advice_btn2, R.mipmap.completed);
                }
                holder.setText(R.id.item_advice_tv_content2, adviceListBean2.getContent());
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append(adviceListBean2.getCreateTime()).append("  来自  ").append(adviceListBean2.getType());
                holder.setText(R.id.item_advice_tv_time2, stringBuffer.toString());
                holder.setOnClickListener(R.id.stv_mine_message_detailqw11ccq, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "你点击的是条目" + position);
                        Bundle bundle = new Bundle();
                        // The position captured at bind time indexes mAdviceListBeen. "adaviceId"
                        // and "advicetype" are the keys the detail screen reads.
                        bundle.putString("adaviceId", mAdviceListBeen.get(position).getId() + "");
                        bundle.putString("advicetype", "34");
                        ActivityUtils.hrefActivity(Activity_Index_Advice_List.this, new Activity_Index_AdviceXiangQing(), bundle, 0);

                    }
                });
            }
        });

    }

    /**
     * Appends to mAdviceListBeen without clearing it, so it relies on getDataList creating a new
     * list just before. If a row fails to parse, the rows parsed before it stay in the list.
     */
    private void parseData(String result) {

        try {

            JSONObject jsonObject = JSONObject.parseObject(result);
            JSONArray rows = jsonObject.getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject jo = rows.getJSONObject(i);
                AdviceListBean2 adviceListBean = new AdviceListBean2(jo.getIntValue("id"),
                        jo.getString("complaintphone"),
                        jo.getString("complaintsname"),
                        jo.getString("content"),
                        jo.getString("createTime"),
                        jo.getString("handleContent"),
                        jo.getIntValue("ishandle"),
                        jo.getString("form"),
                        jo.getString("type"));
                mAdviceListBeen.add(adviceListBean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        initTitle(true, "投诉建议");
        try {
            if (EmptyUtils.isNotEmpty(getIntent().getStringExtra("dataSelected"))) {
                time = getIntent().getStringExtra("dataSelected");
                setFilterTimeText(time);
            } else {
                // Keeps the first two "-" separated parts of the current time string. If the
                // string has no "-", s[1] throws and the catch leaves time as "".
                String[] s = TimeUtils.getNowTimeString().split("-");
                StringBuffer sb = new StringBuffer("");
                sb.append(s[0]).append("-").append(s[1]);
                time = sb.toString();
                setFilterTimeText(time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(this, false);
        stickinessRefreshViewHolder.setStickinessColor(R.color.main);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);

        mReview.setLayoutManager(new LinearLayoutManager(this));

        // With the delegate set, a pull-down calls onBGARefreshLayoutBeginRefreshing, which
        // refetches with the current filters.
        mRefreshLayout.setDelegate(this);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        LogUtils.e(TAG, "正在刷新");

        getDataList();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning false declines load-more, so this screen does no paging.
        return false;
    }

    //请求投诉建议的数据
    private void getDataList() {
        // Every branch below ends the refresh and dismisses the loading dialog, so neither stays
        // on screen after a request or an offline tap.
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            Map<String, String> map = MapUtils.getIndexAdviceListMap(from, ishandle, time);
            XutilsHttp.getInstance().getCache(Constant.IndexAdviceListUrl, map, true, 60000L, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(final String result) {

                    // The views are changed only inside this Runnable, which is handed to
                    // ThreadUtil.runInUIThread.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {

                            LogUtils.e(TAG, "请求数据成功" + result);

                            //创建
                            mAdviceListBeen = new ArrayList<>();

                            //清空以前的数据
                            mAdviceListBeen.clear();
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(result);
                                JSONArray rows = jsonObject.getJSONObject("datas").getJSONArray("rows");

                                // The rows are counted here and read a second time in parseData. A
                                // missing "datas" or "rows" throws, and the catch then sets the
                                // count to 0, which leads to the empty view.
                                dataSize = rows.size();

                                //显示投诉建议的数量
                                mTvNum.setText("" + dataSize);

                            } catch (Exception e) {
                                dataSize = 0;
                                mTvNum.setText("0");
                                e.printStackTrace();
                            }
                            if (dataSize == 0) {
                                //如果数据大小为0就显示空视图
                                mTvNum.setText("0");
                                mAnimator.setDisplayedChild(1);
                                mRefreshLayout.endRefreshing();
                                dismissLoadingDialog();
                            } else {
                                //否则 就显示列表 并且多切换动画
                                mAnimator.setDisplayedChild(0);

                                // parseData must fill the new list before setAdapter binds it.
                                // Scrolling to position 0 afterwards returns to the top after a
                                // refresh.
                                parseData(result);

                                setAdapter();

                                mRefreshLayout.endRefreshing();

                                dismissLoadingDialog();

                                mReview.smoothScrollToPosition(0);


                            }
                        }
                    }, 1000);


                }

                @Override
                public void onFail(String result) {
                    LogUtils.e(TAG, "获取数据失败" + result);
                    //失败的话 就切换动画
                    mAnimator.setDisplayedChild(1);

                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();

                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            dismissLoadingDialog();

            mRefreshLayout.endRefreshing();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advice_filter_time:
                LogUtils.e(TAG, "筛选时间 ");
                // 隐藏软键盘
                KeyBoardTool.hideKeyboard(v);

                // Hides the keyboard first, then opens the date popup at the bottom of the screen.
                // The callback rebuilds time and refetches.
                DateSelectPopupWindow myPopupwindow = new DateSelectPopupWindow(this, "1");
                myPopupwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                myPopupwindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
                    @Override
                    public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                        LogUtils.e(TAG, "你选择的时间是" + year + "-" + monthOfYear + "-" + dayOfMonth);
                        // A year of 0 resets the filter to the current month, in the same way as
                        // initView.
                        if (year == 0) {
                            String[] s = TimeUtils.getNowTimeString().split("-");
                            StringBuffer sb = new StringBuffer("");
                            sb.append(s[0]).append("-").append(s[1]);
                            time = sb.toString();
                            setFilterTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);
                        } else if(year!=0&&((monthOfYear+1)+"").length()==1) {
                            StringBuffer sb1 = new StringBuffer("");
                            sb1.append(year).append("-").append("0").append(monthOfYear+1);
                            time = sb1.toString();
                            setFilterTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);
                        }else if(year!=0&&((monthOfYear+1)+"").length()==2) {
                            StringBuffer sb1 = new StringBuffer("");
                            sb1.append(year).append("-").append(monthOfYear+1);
                            time = sb1.toString();
                            setFilterTimeText(time);
                            getDataList();
                            LogUtils.e(TAG, "筛选日期" + time);
                        }

                    }
                });

                break;

            case R.id.advice_filter_none:

                // A new popup is created on each tap. The chosen handling code is stored, shown as
                // a label and used to refetch.
                popDone = new BottomPopupDone(this, new BottomPopupDone.OnPopListener() {
                    @Override
                    public void setType(String type) {
                        LogUtils.e(TAG, "你选择的类型是" + type);
                        ishandle = type;
                        setFilterDoneText(type);
                        getDataList();
                    }
                });
                popDone.showPopupWindow();

                break;

            case R.id.advice_filter_both:

                // The chosen category code replaces from, and the list is refetched with it.
                popType = new BottomPopup(this, new BottomPopup.OnPopListener() {
                    @Override
                    public void setType(String type) {
                        LogUtils.e(TAG, "你选择的类型是" + type);

                        from = type;
                        setFilterBothText(type);
                        getDataList();
                    }
                });
                popType.showPopupWindow();

                break;
        }
    }

    //根据pop修改文字
    private void setFilterDoneText(String type) {
        // Any value other than "", "0" or "1" leaves the label as it was.
        if (type.equals("")) {
            mFilterDone.setText("全部");
        } else if (type.equals("0")) {
            mFilterDone.setText("未处理");
        } else if (type.equals("1")) {
            mFilterDone.setText("已处理");
        }
    }

    private void setFilterBothText(String type) {
        // Maps the category codes to labels. An unknown code leaves the label unchanged.
        if (type.equals("")) {
            mFilterBoth.setText("全部");
        } else if (type.equals("1")) {
            mFilterBoth.setText("服务人员");
        } else if (type.equals("2")) {
            mFilterBoth.setText("服务产品");
        } else if (type.equals("3")) {
            mFilterBoth.setText("硬件设施");
        } else if (type.equals("4")) {
            mFilterBoth.setText("景区环境");
        } else if (type.equals("5")) {
            mFilterBoth.setText("安全措施");
        }
    }

    private void setFilterTimeText(String month) {
        mFilterTime.setText(month);
    }


}
