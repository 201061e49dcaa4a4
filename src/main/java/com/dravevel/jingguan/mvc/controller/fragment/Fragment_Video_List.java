/*
 * Shows videos from Constant.VideoUrl in a two-column staggered grid with pull-to-refresh, and
 * opens VideoPlayActivity when a row's play button is tapped. onViewCreated wires the refresh
 * layout, layout manager and adapter in initView, then calls the refresh delegate directly, so the
 * first fetch runs without a pull gesture. A successful response is handled in a Runnable passed
 * to ThreadUtil.runInUIThread: it empties mListBeen, refills it in setData, ends the refresh
 * animation and hands the list to the adapter. mListBeen is shared state, because click positions
 * index into it, so it has to match what the adapter last received.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.VideoListBean;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.VideoListNewAdapter;
import com.dravevel.jingguan.mvc.controller.VideoPlayActivity;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 视频列表
 */
@ContentView(R.layout.fragment_main01b)
public class Fragment_Video_List extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnItemChildClickListener {
    /**
     * Created in initView; registering this fragment as its item-child listener is how play-button
     * taps reach onItemChildClick.
     */
    VideoListNewAdapter mAdapter;
    @ViewInject(R.id.rv_recyclerview_data)
    private RecyclerView mDataRv;
    @ViewInject(R.id.rl_recyclerview_refresh)
    private BGARefreshLayout mRefreshLayout;
    /**
     * Holds the rows of the latest successful response. It is cleared just before each parse, so a
     * refresh replaces the rows rather than appending to them.
     */
    private List<VideoListBean> mListBeen = new ArrayList<>();

    @Override
    public void initStatus() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Called directly rather than through beginRefreshing, so the network check and request
        // run once as soon as the view exists.
        onBGARefreshLayoutBeginRefreshing(mRefreshLayout);

    }

    /**
     * Expects a body of the form {"datas":{"rows":[...]}}. Each row's name, image and url go onto
     * a VideoListBean, appended in row order. An empty body leaves the list as the caller left it
     * (already cleared) and shows a toast.
     */
    private void setData(String json) {
        if (EmptyUtils.isNotEmpty(json)) {
            JSONArray jsonArray = JSONObject.parseObject(json).getJSONObject("datas").getJSONArray("rows");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                VideoListBean bean = new VideoListBean();
                bean.setName(jsonObject.getString("name"));
                bean.setImgUrl(jsonObject.getString("image"));
                bean.setVideoPath(jsonObject.getString("url"));
                mListBeen.add(bean);
            }
        } else {
            ToastUtils.showLongToast("你的数据为空");
        }

    }

    private void initView(View view) {
//        1.初始化刷新控件
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
//        设置下拉刷新空间粘滞的背景颜色
        stickinessRefreshViewHolder.setStickinessColor(R.color.main);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
//        2.初始化设置RecyclerView
        mDataRv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRefreshLayout.setDelegate(this);
//        3.为RecyclerView设置Adapter
        mAdapter = new VideoListNewAdapter(mDataRv, getActivity());
        mAdapter.setOnItemChildClickListener(this);
        mDataRv.setAdapter(mAdapter);

    }

    public void beginRefreshing() {
        mRefreshLayout.beginRefreshing();
    }

    public void beginLoadingMore() {
        mRefreshLayout.beginLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Without a connection no request is made and the indicator is stopped at once, so the
        // layout does not stay in the refreshing state.
        if (NetworkUtils.isConnected()) {
            LogUtils.e("正在刷新");
            XutilsHttp.getInstance().get(Constant.VideoUrl, null, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(final String result) {

                    // The list and views are touched only inside this Runnable. Clearing here
                    // rather than earlier keeps the old rows on screen until the new response is
                    // parsed.
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e("加载成功");
                            mListBeen.clear();
                            setData(result);
                            mRefreshLayout.endRefreshing();
                            dismissLoadingDialog();
                            mAdapter.setData(mListBeen);
                            mDataRv.smoothScrollToPosition(0);
                        }
                    }, 1 * 1000L);


                }

                @Override
                public void onFail(String result) {
                    // A failed request only stops the indicator; the previous rows stay shown.
                    mRefreshLayout.endRefreshing();
                }
            });
        } else {
            ToastUtils.showLongToast("网络不可用");
            mRefreshLayout.endRefreshing();
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so no further pages are requested.
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        LogUtils.e("点击了--》" + position);
        // Only taps on the play-button view act. The position selects the row in mListBeen, whose
        // url becomes the "VideoUrl" extra; a row with no url shows a toast instead of opening the
        // player.
        if (childView.getId() == R.id.iv_palyer) {
            Bundle bundle = new Bundle();
            if (EmptyUtils.isNotEmpty(mListBeen.get(position).getVideoPath())) {
                bundle.putString("VideoUrl", mListBeen.get(position).getVideoPath());
                ActivityUtils.hrefActivity(getActivity(), new VideoPlayActivity(), bundle, 0);
            } else {
                ToastUtils.showLongToast("视屏暂未开放");
            }
        }
    }
}
