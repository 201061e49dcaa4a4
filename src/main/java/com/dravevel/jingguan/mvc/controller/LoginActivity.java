/*
 * Shows a login form and signs the user in. One text watcher, attached to both input fields, shows
 * or hides each field's clear button as the text changes. The login button trims both fields,
 * hashes the password to lowercase MD5 and sends a login request when the device is online. The
 * JSON reply's "state" field picks the result: "0" saves the account data into SpFile and opens
 * MainActivity, and any other value shows a toast. The forgot-password link opens a popup that
 * scales into view, and releasing the back key calls IApplication.finishAll.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.MainActivity;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.interpolator.CustomInterpolatorFactory;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.NetworkUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.CustomInterpolatorPopup;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ac_login_et_user)
    EditText et_user;
    @ViewInject(R.id.ac_login_et_mima)
    EditText et_mima;
    @ViewInject(R.id.activity_login_cancleuser)
    ImageButton mCancleUser;
    @ViewInject(R.id.activity_login_canclemima)
    ImageButton mCancleMima;
    @ViewInject(R.id.denglu)
    Button mButton;
    @ViewInject(R.id.ac_login_tv_fragive)
    TextView tv_fragive;
    @ViewInject(R.id.ll_account)
    LinearLayout llAccount;
    @ViewInject(R.id.ll_pwd)
    LinearLayout llPwd;
    //用户名，密码
    private String strUser;
    private String strMima;

    /**
     * 自定义动画显示的Popup
     */
    private CustomInterpolatorPopup mInterpolatorPopup;
    /**
     * One watcher serves both fields, so an edit in either field re-reads both and updates both
     * clear buttons.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            strUser = et_user.getText().toString().trim();
            strMima = et_mima.getText().toString().trim();
            // Values are trimmed first, so whitespace-only input such as "  " becomes "" and falls
            // to the else branch, which hides the button.
            if (strUser.length() >= 1) {
                mCancleUser.setVisibility(View.VISIBLE);
            } else {
                if (EmptyUtils.isNotEmpty(strUser)) {
                    mCancleUser.setVisibility(View.VISIBLE);
                } else {
                    mCancleUser.setVisibility(View.GONE);
                }
            }
            if (strMima.length() >= 1) {
                mCancleMima.setVisibility(View.VISIBLE);
            } else {
                if (EmptyUtils.isNotEmpty(strMima)) {
                    mCancleMima.setVisibility(View.VISIBLE);
                } else {
                    mCancleMima.setVisibility(View.GONE);
                }

            }
        }
    };
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView fills in the saved account before setListener attaches the watcher, so that
        // first setText does not run the watcher and the user clear button keeps its visibility
        // from the layout.
        initView();

        setListener();
    }

    private void initView() {
        // An alpha of 100 out of 255 makes the background about 39% opaque.
        llAccount.getBackground().setAlpha(100);//取值范围0-255
        llPwd.getBackground().setAlpha(100);//取值范围0-255
        // The "account" key is written after each successful login, so the field starts with the
        // last user name that logged in.
        if (EmptyUtils.isNotEmpty(SpFile.getString("account"))) {
            et_user.setText(SpFile.getString("account"));
        }
    }

    private void setListener() {
        mButton.setOnClickListener(this);
        mCancleUser.setOnClickListener(this);
        mCancleMima.setOnClickListener(this);
        tv_fragive.setOnClickListener(this);
        et_mima.addTextChangedListener(mTextWatcher);
        et_user.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View view) {
        // Handles the four views registered in setListener.
        switch (view.getId()) {
            case R.id.activity_login_cancleuser:
                LogUtils.e(TAG, "清空用户名");
                // Setting empty text runs the watcher, which then hides this clear button.
                et_user.setText("");
                break;
            case R.id.activity_login_canclemima:
                LogUtils.e(TAG, "清空密码");
                et_mima.setText("");
                break;
            case R.id.denglu:
                clickLogin();
                break;
            case R.id.ac_login_tv_fragive:
                LogUtils.e(TAG, "你点击了忘记密码");
                showPop("忘记密码", "请联系景区管理员");
                break;
        }
    }

    private void clickLogin() {
        strUser = et_user.getText().toString().trim();
        strMima = et_mima.getText().toString().trim();
        // Both trimmed values must be non-empty. When both are empty, only the user name toast is
        // shown, because that branch is checked first.
        if (EmptyUtils.isNotEmpty(strUser) && EmptyUtils.isNotEmpty(strMima)) {
            // The hash is computed before the network check. Only the hash is sent and saved,
            // never the plain password.
            String pwd = MD5Encrypt.MD5LowerEncode(strMima);
            if (NetworkUtils.isConnected()) {
                showLoadingDialog(); // 显示loading dialog
                RequestData.login(strUser, pwd, new Callback.CacheCallback<String>() {

                    @Override
                    public boolean onCache(String result) {
                        // Returning false means a cached response is not used, so the request
                        // still goes to the network.
                        return false;
                    }

                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            // State "1" shows a fixed wrong-credentials text, "2" shows the
                            // server's message, and any other value shows a generic error. A
                            // missing "state" or "message" key throws and lands in the catch.
                            if (jsonObject.getString("state").equals("0")) {
                                ToastUtils.showLongToast(message);
                                SpFile.putString("user", result);
                                // A missing "datas" object throws after the success toast has
                                // already been shown.
                                JSONObject json = jsonObject.getJSONObject("datas");
                                /*---------------数据处理----------*/
                                SpFile.putString("user", json.toString());
                                /*----------处理做单字段，把需要存储的信息存一下即可------*/
                                SpFile.putString("account", strUser);//储存当前用户
                                SpFile.putString("pwd", pwd);//储存当前密码的MD5
                                // Each getString throws if its key is missing. Keys written before
                                // the failing one stay saved, and MainActivity is not opened.
                                SpFile.putString("id", json.getString("id"));//储存当前用户Id
                                SpFile.putString("name", json.getString("name"));//储存当前姓名
                                SpFile.putString("permission", json.getString("permission"));//储存权限
                                SpFile.putString("phone", json.getString("phone"));//储存当前电话
                                SpFile.putString("roleCode", json.getString("roleCode"));//储存当前角色
                                SpFile.putString("department", json.getString("department"));//储存部门
                                SpFile.putString("job", json.getString("job"));//储存当前职业
                                SpFile.putString("birthday", json.getString("birthday"));//储存生日
                                SpFile.putString("sex", json.getString("sex"));//储存性别
                                ActivityUtils.hrefActivity(LoginActivity.this, new MainActivity(), 0);
                                // Finishing the login screen keeps the back key from returning to
                                // it after login.
                                finish();
                            } else if (jsonObject.getString("state").equals("1")) {
                                ToastUtils.showLongToast("用户名或密码错误！");
                            } else if (jsonObject.getString("state").equals("2")) {
                                ToastUtils.showLongToast(message);
                            } else {
                                ToastUtils.showLongToast("未知错误！请重新登陆");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showLongToast("未知错误！请重新登陆");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.e(ex.toString());
                        dismissLoadingDialog();
                        ToastUtils.showLongToast("网络连接错误");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        dismissLoadingDialog();
                    }
                });
            } else {
                ToastUtils.showLongToast("请检查你的网络");
            }
        } else if (EmptyUtils.isEmpty(strUser)) {
            ToastUtils.showLongToast("用户名不能为空");
        } else if (EmptyUtils.isEmpty(strMima)) {
            ToastUtils.showLongToast("密码不能为空");
        }
    }

    /**
     * A new popup object is built on every call and replaces the previous reference.
     */
    private void showPop(String title, String content) {
        mInterpolatorPopup = new CustomInterpolatorPopup(this, title, content);
        /*-----放大缩小动画-----*/
        Animation scaleAnima = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales from 0 to full size on both axes around the popup's own center, over 2500 ms.
        scaleAnima.setDuration(2500);
        /*-----自定义动画曲线-----*/
        scaleAnima.setInterpolator(CustomInterpolatorFactory.getSpringInterPolator());
        scaleAnima.setFillEnabled(true);//使其可以填充效果从而不回到原地
        scaleAnima.setFillAfter(true);//启用最后的位置
        mInterpolatorPopup.setCustomAnimation(scaleAnima);
        mInterpolatorPopup.showPopupWindow();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Only the back key's release is taken here and returns true. Its press (ACTION_DOWN) and
        // all other keys go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            IApplication.finishAll();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

}
