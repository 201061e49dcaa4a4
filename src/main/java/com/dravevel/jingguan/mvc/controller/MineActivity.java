package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.entity.NoMessageNum;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.SuperTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：个人中心界面
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {
    @ViewInject(R.id.ac_mine_title)
    private SuperTextView mTvTitle;
    @ViewInject(R.id.ac_mine_stv_zhiban)
    private SuperTextView mTvZhiBan;
    @ViewInject(R.id.ac_mine_stv_xiaoxi)
    private SuperTextView mTvXiaoXi;
    @ViewInject(R.id.ac_mine_stv_tongxun)
    private SuperTextView mTvTongxun;
    @ViewInject(R.id.ac_mine_stv_qiandao)
    private SuperTextView mTvQiandao;
    @ViewInject(R.id.ac_mine_stv_stting)
    private SuperTextView mTvSetting;
    @ViewInject(R.id.tv_redtext)
    private TextView mTvred;
    private Account account;
    private List<NoMessageNum> noMessageNumList = new ArrayList<>();
    private String id = "";
    private String permission = "";
    private int redNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getdata();
    }

    /**
     * 请求消息数量的接口
     */
    private void getdata() {
        if (NetworkUtils.isConnected()) {
            noMessageNumList.clear();
            redNum = 0;
            //get参数
            Map<String, String> map = MapUtils.getMineMessMap(id, permission);
            XutilsHttp.getInstance().get(Constant.MESSAGE_NO_NUM_URL, map, new XutilsHttp.XCallBack() {
                @Override
                public void onResponse(String result) {
                    LogUtils.e(TAG, "我的模块消息页面请求的红点数据" + result);
                    parseData(result);
                    setRed();
                }

                @Override
                public void onFail(String result) {
                }
            });
        }
    }

    private void setRed() {
        for (int i = 0; i < noMessageNumList.size(); i++) {
            String str = noMessageNumList.get(i).getTitalNum();
            try {
                int num = Integer.parseInt(str);
                redNum = redNum + num;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (EmptyUtils.isNotEmpty(redNum) && redNum != 0) {
            mTvred.setVisibility(View.VISIBLE);
            mTvred.setText(redNum + "");
        } else {
            mTvred.setVisibility(View.GONE);
        }
    }

    /**
     * 解析数据
     */
    private void parseData(String result) {
        JSONObject response = JSONObject.parseObject(result);
        JSONArray array = response.getJSONArray("datas");
        // An error answer has no datas: no counts then
        for (int i = 0; array != null && i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            NoMessageNum bean = new NoMessageNum(jsonObject.getString("type"), "" + jsonObject.getInteger("titalNum"));
            noMessageNumList.add(bean);
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        //得到User数据
        if (EmptyUtils.isNotEmpty(SpFile.getString("user"))) {
            String user = SpFile.getString("user");
            LogUtils.e(user);
            //转化数据
            Gson gson = new Gson();
            account = gson.fromJson(user, Account.class);
            if (EmptyUtils.isNotEmpty(account)) {
                tvSex.setText(account.getName().substring(0, Math.min(1, account.getName().length())));
                tvSex.setBackgroundResource(account.getSex().equals("男") ? R.mipmap.icon_manimage : R.mipmap.woman_image);
                mTvTitle.setLeftTopString(account.getName());
                mTvTitle.setLeftBottomString(account.getDepartment());
                mTvTitle.setLeftBottomString2(account.getJob());
            }
        }
        //得到id
        if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
            id = SpFile.getString("id");
            permission = SpFile.getString("permission");
        }

    }

    /**
     * 设置监听器
     */
    private void setListener() {

        mTvTitle.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                if (EmptyUtils.isNotEmpty(account)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", account);
                    ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_PerInfo(), bundle);
                }
            }
        });

        mTvZhiBan.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_ZhiBan(), 0);
            }
        });
        mTvXiaoXi.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Message(), 0);
            }
        });
        mTvTongxun.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                if (EmptyUtils.isNotEmpty(account)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", account);
                    ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Phone(), bundle);
                }
            }
        });
        mTvQiandao.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Qian(), 0);
            }
        });
        mTvSetting.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(MineActivity.this, new Activity_Mine_Setting(), 0);
            }
        });

    }

    @ViewInject(R.id.tv_sex)
    private TextView tvSex;

    /**
     * 初始化View
     */
    private void initView() {
        initTitle(false, "个人中心");
    }
}
