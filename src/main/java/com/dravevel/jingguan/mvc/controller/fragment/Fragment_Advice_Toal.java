package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.AdviceListBean;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.ThreadUtil;
import com.dravevel.jingguan.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：建议总数里面的Fragment
 */
@ContentView(R.layout.fragment_advice_toal)
public class Fragment_Advice_Toal extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    //参数
    public static final String ARGS_TYPE = "type";
    @ViewInject(R.id.view_animator)
    private ViewAnimator mAnimator;
    @ViewInject(R.id.fg_advice_refresh)
    private BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.fg_advice_rv)
    private RecyclerView mReview;
    @ViewInject(R.id.fg_advice_tol_num)
    private TextView mTvNum;
    private String type;
    //数据
    private int dataSize;
    //数据列表
    private List<AdviceListBean> mAdviceListBeen;

    //实例化对象
    public static Fragment_Advice_Toal newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(ARGS_TYPE, type);
        Fragment_Advice_Toal fragment = new Fragment_Advice_Toal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }


    /**
     * 这里是设置监听器
     */
    private void setListener() {

    }


    @Override
    public void initStatus() {
        // 获取参数 判断当前是哪个Frgment
        type = getArguments().getString(ARGS_TYPE);
        LogUtils.e(TAG, "当前第类型" + type);
        LogUtils.e(TAG, "视图创建请求网络数据");
        getDataList();
    }


    @Override
    public void initData() {
        LogUtils.e(TAG, "initData()我执行了");
        getDataList();
    }

    /**
     * 获取列表数据
     */

    private void getDataList() {
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            //Get参数
            Map<String, String> map = MapUtils.getIndexAdviceTotalListMap(type);
            XutilsHttp.getInstance().getCache(Constant.IndexAdviceTotalListUrl, map, true, 60000L, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    ThreadUtil.runInUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "获取数据成功" + result);
                            mAdviceListBeen = new ArrayList<AdviceListBean>();
                            mAdviceListBeen.clear();
                            try {
                                JSONObject response = JSONObject.parseObject(result);
                                JSONObject datas = response.getJSONObject("datas");
                                JSONObject rows = datas.getJSONObject("rows");
                                JSONArray typeArray = rows.getJSONArray(type);
                                dataSize = typeArray.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dataSize = 0;
                            }
                            if (dataSize == 0) {
                                mAnimator.setDisplayedChild(1);
                            } else {
                                mAnimator.setDisplayedChild(0);
                            }
                            parseData(result);
                            setAdapter();
                            mRefreshLayout.endRefreshing();
                            dismissLoadingDialog();
                            mReview.smoothScrollToPosition(0);
                        }
                    },1000L);

                }

                @Override
                public void onFail(String result) {
                    LogUtils.e(TAG, "获取数据失败" + result);
                    mAnimator.setDisplayedChild(1);
                    mRefreshLayout.endRefreshing();
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络状态");
            mAnimator.setDisplayedChild(1);
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        mTvNum.setText(dataSize + "");
        CommonAdapter<AdviceListBean> receiveAdapter = new CommonAdapter<AdviceListBean>(getActivity(), R.layout.item_advice_list, mAdviceListBeen) {
            @Override
            protected void convert(ViewHolder holder, final AdviceListBean adviceListBean, final int position) {
                if (adviceListBean.getIshandle() == 0) {
                    holder.setText(R.id.item_advice_btn, "未处理");
                    holder.setBackgroundRes(R.id.item_advice_btn, R.mipmap.undone);
                } else {
                    holder.setText(R.id.item_advice_btn, "已处理");
                    holder.setBackgroundRes(R.id.item_advice_btn, R.mipmap.completed);
                }
                //设置内容
                holder.setText(R.id.item_advice_tv_content, adviceListBean.getContent());
                //设置时间
                StringBuffer sb = new StringBuffer("");
                sb.append(adviceListBean.getCreateTime()).append("  来自  ").append(adviceListBean.getType());
                holder.setText(R.id.item_advice_tv_time, sb.toString());
                holder.setOnClickListener(R.id.stv_mine_message_detailqw11q, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG,"你点击的是条目"+position);
                        Bundle bundle = new Bundle();
                        bundle.putString("adaviceId",mAdviceListBeen.get(position).getId() + "");
                        bundle.putString("advicetype",type);
                        ActivityUtils.hrefActivity(getActivity(),new Activity_Index_AdviceXiangQing(),bundle,0);
                    }
                });
            }
        };
        mReview.setAdapter(receiveAdapter);

    }

    /**
     * 初始化View
     */

    private void initView() {
        //设置刷新效果，下拉刷新控件相关
        BGAStickinessRefreshViewHolder stickinessRefreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), false);
        stickinessRefreshViewHolder.setStickinessColor(R.color.main);
        stickinessRefreshViewHolder.setRotateImage(R.mipmap.bga_refresh_stickiness);
        mRefreshLayout.setRefreshViewHolder(stickinessRefreshViewHolder);
        mReview.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRefreshLayout.setDelegate(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogUtils.e(TAG, "刷新");
        getDataList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    /**
     * 解析数据
     */
    private void parseData(String result) {
        try {
            JSONObject response = JSONObject.parseObject(result);
            JSONObject datas = response.getJSONObject("datas");
            JSONObject rows = datas.getJSONObject("rows");
            JSONArray typeArray = rows.getJSONArray(type);
            for (int i = 0; i < typeArray.size(); i++) {
                JSONObject jsonObject = typeArray.getJSONObject(i);
                AdviceListBean bean = new AdviceListBean(jsonObject.getIntValue("id"), jsonObject.getString("content"), jsonObject.getString("type"), jsonObject.getIntValue("ishandle"), jsonObject.getString("createTime"));
                mAdviceListBeen.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
