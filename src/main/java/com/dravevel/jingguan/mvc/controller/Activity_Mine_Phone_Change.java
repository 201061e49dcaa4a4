/*
 * Changes the account's phone number in two steps. The send text requests an SMS code for the
 * entered number, and the upload button then sends the number and the code to savePhone. Before
 * either request, both steps check that the number is non-empty and matches the same 11-digit
 * pattern. A successful code request starts a 60-second countdown on the send text through a
 * Handler and a Runnable, and onDestroy removes any pending run. A successful save updates the
 * account's phone and passes the account under "user" to Activity_Mine_PerInfo.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mine_phone_change)
public class Activity_Mine_Phone_Change extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_edit_phone)
    private EditText etNewPhone;
    @ViewInject(R.id.tv_send_sms)
    private TextView tvSendSms;
    @ViewInject(R.id.et_phone_sms)
    private EditText etPhoneSMS;
    @ViewInject(R.id.btn_upload_phone)
    private Button btnUploadPhone;
    /**
     * Countdown seconds. It starts at 60 and is reset to 60 once it drops below zero.
     */
    private int time = 60;
    /**
     * Read from the "user" extra. Its id is sent with both the code request and the save.
     */
    private Account account;
    private String phone;
    private String code;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        try {
            initTitle(true, "联系电话");
            tvSendSms.setOnClickListener(this);
            btnUploadPhone.setOnClickListener(this);

            account = getIntent().getExtras().getParcelable("user");

            // When no account arrives, a toast is shown and the screen is finished. Any exception
            // during setup is only logged.
            if (!EmptyUtils.isNotEmpty(account)) {
                ToastUtils.showLongToast("数据获取失败，请稍后重试！");
                finish();
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Each run decrements first, so the first tick shows 59. The runnable reposts itself every
     * 1000 ms while time >= 0, showing 59 down to 0. The 61st run finds -1, resets to 60 and makes
     * the text clickable again.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            time--;
            if (time >= 0) {
                tvSendSms.setText(time + "秒后重发");
                handler.postDelayed(this, 1000);
                // Clickability is turned off on every tick, so taps stay blocked for the whole
                // countdown.
                tvSendSms.setClickable(false);
            } else {
                // 倒计时结束，为下次发送复位
                time = 60;
                tvSendSms.setText("获取验证码");
                tvSendSms.setClickable(true);
            }

        }
    };


    /**
     * Created with the activity on the main thread, so the runnable's view updates run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面时停止倒计时
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_sms:
                // The entered number is trimmed before the empty check and the pattern check.
                phone = etNewPhone.getText().toString().trim();
                if (EmptyUtils.isNotEmpty(phone)) {

                    // Accepts exactly 11 digits: a 1, one digit from 3 to 9, then nine digits.
                    Pattern pTel = Pattern.compile("^1[3-9][0-9]{9}$");
                    Matcher mTel = pTel.matcher(phone);

                    if (mTel.matches()) {
                        showLoadingDialog();

                        // The code request carries both the account id and the new number.
                        RequestData.sendSMS(account.getId(), phone, new Callback.CacheCallback<String>() {
                            @Override
                            public boolean onCache(String result) {
                                return false;
                            }

                            @Override
                            public void onSuccess(String result) {
                                dismissLoadingDialog();
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The server's message is shown whatever the state is.
                                    ToastUtils.showLongToast(jsonObject.getString("message"));
                                    if (jsonObject.getString("state").equals("0")) {
                                        // The countdown starts only after the server reports state
                                        // "0". A countdown already running is replaced, not doubled.
                                        handler.removeCallbacks(runnable);
                                        handler.postDelayed(runnable, 1000);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // On error the countdown does not start, so the send text stays
                                // clickable for another try.
                                dismissLoadingDialog();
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
                        ToastUtils.showLongToast("请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.showLongToast("请输入你的手机号码");
                }
                break;

            case R.id.btn_upload_phone:
                // Both fields are read again at tap time. The number sent to savePhone is the
                // field's current text.
                phone = etNewPhone.getText().toString().trim();
                code = etPhoneSMS.getText().toString().trim();

                /** 判断手机号码是否为空*/
                if (EmptyUtils.isNotEmpty(phone)) {
                    Pattern pTel = Pattern.compile("^1[3-9][0-9]{9}$");
                    Matcher mTel = pTel.matcher(phone);
                    if (mTel.matches()) {
                        // The code is only checked for being non-empty; its format is not checked.
                        if (EmptyUtils.isNotEmpty(code)) {

                            // Unlike sendSMS, the save request shows no loading dialog.
                            RequestData.savePhone(code, account.getId(), phone, new Callback.CacheCallback<String>() {
                                @Override
                                public boolean onCache(String result) {
                                    return false;
                                }

                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        ToastUtils.showLongToast(jsonObject.getString("message"));
                                        // On state "0" the local account takes the new phone
                                        // before it is passed on. Other states only show the
                                        // message.
                                        if (jsonObject.getString("state").equals("0")) {
                                            account.setPhone(phone);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("user", account);
                                            // Passes the updated account under "user", the key
                                            // Activity_Mine_PerInfo reads.
                                            ActivityUtils.hrefActivity(
                                                    Activity_Mine_Phone_Change.this
                                                    , new Activity_Mine_PerInfo(), bundle);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // A network failure shows a toast and leaves the account
                                    // unchanged.
                                    ToastUtils.showLongToast("网络连接错误");
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException cex) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                        } else {
                            ToastUtils.showLongToast("请输入验证码");
                        }

                    } else {
                        ToastUtils.showLongToast("请输入正确的手机号码");
                    }
                } else {
                    ToastUtils.showLongToast("请输入你的手机号码");
                }
                break;

        }
    }
}
