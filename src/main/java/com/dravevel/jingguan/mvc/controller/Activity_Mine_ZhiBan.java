/*
 * Shows the current user's duty shifts as plain text rows, one string per shift, built from the
 * date, time and place fields. The shift list is shared with a stock ArrayAdapter and refilled in
 * place when the response arrives; failures are only logged.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.MapUtils;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的值班：一行一个班次（日期、时间、地点）
 */
@ContentView(R.layout.activity_mine_zhiban)
public class Activity_Mine_ZhiBan extends BaseActivity {
    @ViewInject(R.id.ac_mine_zhiban_list)
    private ListView mListView;
    @ViewInject(R.id.ac_mine_zhiban_empty)
    private TextView mTvEmpty;

    /**
     * This list is owned by the adapter as well, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<String> dutyList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "值班");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dutyList);
        mListView.setAdapter(adapter);
        // The empty text view replaces the list whenever the list has no rows.
        mListView.setEmptyView(mTvEmpty);
        getData();
    }

    /**
     * 请求我的值班
     */
    private void getData() {
        // Unlike the sign-in screen, this response has no "state" check; any reply that contains
        // "datas" is shown.
        XutilsHttp.getInstance().get(Constant.MineZhiBanUrl, MapUtils.getMineUidMap(SpFile.getString("id")), new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e(TAG, "值班" + result);
                try {
                    // If "datas" is missing, the exception is thrown before clear, so the earlier
                    // rows stay on screen.
                    JSONArray array = new JSONObject(result).getJSONArray("datas");
                    dutyList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        // Fields are joined with two spaces; a shift with date D, time T and place
                        // P shows as "D  T  P".
                        dutyList.add(json.getString("date") + "  " + json.getString("time") + "  " + json.getString("place"));
                    }
                    adapter.notifyDataSetChanged();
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
}
