/*
 * Sign-in screen: a button signs the user in, a list shows the user's own sign-in records, and
 * another button opens the record search. onCreate binds the adapter and loads the records. A
 * sign-in request reloads the records only when the server reports success. Both requests send the
 * user id stored in preferences.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.entity.MySign;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.mvc.adapter.SignListAdapter;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：签到：签到（时间以服务器为准）、我的签到记录、搜索签到记录的入口
 */
@ContentView(R.layout.activity_mine_qian)
public class Activity_Mine_Qian extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ac_mine_qian_sign)
    private TextView mTvSign;
    @ViewInject(R.id.ac_mine_qian_search)
    private TextView mTvSearch;
    @ViewInject(R.id.ac_mine_qian_list)
    private ListView mListView;
    @ViewInject(R.id.ac_mine_qian_empty)
    private TextView mTvEmpty;

    /**
     * This list object is shared with the adapter, so it is refilled in place and never replaced.
     */
    private List<MySign> signList = new ArrayList<>();
    private SignListAdapter signListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "签到");
        // Type 0 hides the name column, since every record belongs to the current user.
        signListAdapter = new SignListAdapter(this, signList, 0);
        mListView.setAdapter(signListAdapter);
        mListView.setEmptyView(mTvEmpty);
        mTvSign.setOnClickListener(this);
        mTvSearch.setOnClickListener(this);
        getData();
    }

    /**
     * 请求我的签到记录
     */
    private void getData() {
        // Errors are only logged; on a failure or a non-"0" state the list keeps its previous
        // rows, and the empty view shows if there were none.
        XutilsHttp.getInstance().get(Constant.MineSignListUrl, MapUtils.getMineUidMap(SpFile.getString("id")), new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e(TAG, "签到记录" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("0")) {
                        List<MySign> list = new Gson().fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<MySign>>() {
                        }.getType());
                        // Clear and addAll keep the list the adapter holds; assigning a new list
                        // would leave the adapter showing the old one.
                        signList.clear();
                        signList.addAll(list);
                        signListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                LogUtils.e(TAG, result);
            }
        });
    }

    /**
     * 签到，成功后刷新签到记录
     */
    private void sign() {
        showLoadingDialog();
        // The sign-in time is set by the server; the request carries only the user id.
        XutilsHttp.getInstance().get(Constant.MineSignUrl, MapUtils.getMineUidMap(SpFile.getString("id")), new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissLoadingDialog();
                LogUtils.e(TAG, "签到" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server message is shown for both success and refusal, before the state
                    // is checked.
                    ToastUtils.showLongToast(jsonObject.getString("message"));
                    // Only after a successful sign-in are the records requested again, so the new
                    // entry appears in the list.
                    if (jsonObject.getString("state").equals("0")) {
                        getData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String result) {
                // The dialog is closed on both paths because showLoadingDialog was called before
                // the request.
                dismissLoadingDialog();
                ToastUtils.showLongToast("签到失败");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ac_mine_qian_sign:
                sign();
                break;
            case R.id.ac_mine_qian_search: {
                Bundle bundle = new Bundle();
                // Type 1 opens the shared search screen in sign-record mode, where names are
                // shown.
                bundle.putInt("type", 1);
                ActivityUtils.hrefActivity(this, new Activity_Mine_Phone_Search(), bundle);
            }
            break;
        }
    }
}
