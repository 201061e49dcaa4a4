/*
 * Runs a splash screen that prefetches three responses into SpFile storage and then, after three
 * seconds, either logs in with stored credentials or opens the login screen. The prefetch requests
 * are not awaited; each successful body is stored under its own key, and failures are ignored.
 * login sends the stored account and password. A "state" of "0" opens MainActivity. Any other
 * state, a parse error, a request error or no network opens LoginActivity instead, and each path
 * finishes the splash.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.MainActivity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.http.XutilsHttp;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_splash)
public class ActivitySplash extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skipPage();
    }

    /**
     * 跳转页面
     */
    private void skipPage() {
        // Stores the raw body and also its datas.total as a string under "VideoMapListSize", so
        // {"datas":{"total":12}} stores "12".
        XutilsHttp.getInstance().get(Constant.VideoUrl, null, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                LogUtils.e("地图上请求的数据成功--->" + result);
                SpFile.putString("VideoMapResult", result);
                try {
                    int total = JSONObject.parseObject(result).getJSONObject("datas").getIntValue("total");
                    SpFile.putString("VideoMapListSize", "" + total);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures leave whatever was stored under these keys before.
            @Override
            public void onFail(String result) {

            }
        });
        XutilsHttp.getInstance().getCache(Constant.ElectronAnBaoTypeUrl, null, true, 60000, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The whole response is stored unparsed for later readers of "anBaoBottomType".
                SpFile.putString("anBaoBottomType", result);
            }

            @Override
            public void onFail(String result) {

            }
        });
        //请求重点人员
        XutilsHttp.getInstance().getCache(Constant.ElectronManagePeopleListUrl, null, true, 60000, new XutilsHttp.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Stored raw under "managePeopleselected".
                SpFile.putString("managePeopleselected", result);
            }

            @Override
            public void onFail(String result) {

            }
        });

        // Fires 3000 ms later whether or not the three requests above have finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // All four stored values must be non-empty; if any is missing, the user goes to
                // the login screen.
                if (EmptyUtils.isNotEmpty(SpFile.getString("id")) && EmptyUtils.isNotEmpty(SpFile.getString("permission")) && EmptyUtils.isNotEmpty(SpFile.getString("account")) && EmptyUtils.isNotEmpty(SpFile.getString("pwd"))) {
                    login();
                } else {
                    ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                    // Finishing the splash keeps Back from returning to it.
                    finish();
                }
            }
        }, 3 * 1000);
    }

    /**
     * 登入接口请求
     */
    public void login() {
        String password = SpFile.getString("pwd");
        // Offline devices skip the request and go straight to login.
        if (NetworkUtils.isConnected()) {
            showLoadingDialog();
            RequestData.login(SpFile.getString("account"), password, new Callback.CacheCallback<String>() {
                @Override
                public boolean onCache(String result) {
                    return false;
                }

                @Override
                public void onSuccess(String result) {
                    dismissLoadingDialog();
                    LogUtils.e(result);
                    try {
                        // Success is only the string "0" in "state"; a missing "state" throws
                        // JSONException and lands in the catch below.
                        if (new org.json.JSONObject(result).getString("state").equals("0")) {
                            ActivityUtils.hrefActivity(ActivitySplash.this, new MainActivity(), 0);
                            finish();
                        } else {
                            ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed login reply is treated like a rejected login.
                        ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.e(ex.toString());
                    dismissLoadingDialog();
                    // Shows a toast, then falls back to manual login rather than staying on the
                    // splash.
                    ToastUtils.showLongToast("网络请求失败");
                    ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
                    finish();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // The dialog is dismissed here too, which covers the cancelled path, where
                    // onCancelled does nothing.
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtils.showLongToast("请检查你的网络");
            ActivityUtils.hrefActivity(ActivitySplash.this, new LoginActivity(), 0);
            finish();
        }
    }
}
