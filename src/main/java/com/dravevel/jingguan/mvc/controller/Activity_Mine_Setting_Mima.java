/*
 * Lets a signed-in user change their password. Each of the three input fields has a tappable label
 * that switches the field between masked and visible text. The update button checks the fields,
 * encodes them and sends them with the stored user id through RequestData.updatePwd. onCreate
 * wires every listener in initView, and onClick dispatches on the clicked view id. The reply is
 * parsed as JSON and its message is shown; a status of "0" also clears the stored password, id and
 * permission values and moves to LoginActivity.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CacheCallback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述： 设置密码
 *
 */
@ContentView(R.layout.activity_mine_setting_mima)
public class Activity_Mine_Setting_Mima extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.et_old_pwd)
    private EditText etOldPwd;//原密码
    @ViewInject(R.id.et_new_pwd)
    private EditText etNewPwd;//新密码
    @ViewInject(R.id.et_renew_pwd)
    private EditText etRenewPwd;//重复输入新密码
    @ViewInject(R.id.tv_old_pwd)
    private TextView tvOldPwd;
    @ViewInject(R.id.tv_new_pwd)
    private TextView tvNewPwd;
    @ViewInject(R.id.tv_renew_pwd)
    private TextView tvRenewPwd;
    @ViewInject(R.id.btn_update_pwd)
    private Button btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initTitle(true, "修改密码");
        tvOldPwd.setOnClickListener(this);
        tvNewPwd.setOnClickListener(this);
        tvRenewPwd.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each label's own text is its toggle state. If it reads 显示字符, the field switches to
        // visible input and the label becomes 隐藏字符. Any other text masks the field again and
        // restores 显示字符. The same pattern repeats for all three fields.
        switch (v.getId()) {
            case R.id.tv_old_pwd:
                if (tvOldPwd.getText().equals("显示字符")) {
                    etOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvOldPwd.setText("隐藏字符");
                } else {
                    etOldPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvOldPwd.setText("显示字符");
                }
                break;
            case R.id.tv_new_pwd:
                if (tvNewPwd.getText().equals("显示字符")) {
                    etNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvNewPwd.setText("隐藏字符");
                } else {
                    etNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvNewPwd.setText("显示字符");
                }
                break;
            case R.id.tv_renew_pwd:
                if (tvRenewPwd.getText().equals("显示字符")) {
                    etRenewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    tvRenewPwd.setText("隐藏字符");
                } else {
                    etRenewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    tvRenewPwd.setText("显示字符");
                }
                break;
            case R.id.btn_update_pwd://修改密码
                // Values are trimmed, so input made only of spaces counts as empty and triggers
                // the matching prompt below.
                String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                String reNewPwd = etRenewPwd.getText().toString().trim();
                // The checks run in order: old, new, repeated. Only the first empty field is
                // reported, so empty old and new fields show just 请输入原密码.
                if (EmptyUtils.isNotEmpty(oldPwd)) {
                    if (EmptyUtils.isNotEmpty(newPwd)) {
                        if (EmptyUtils.isNotEmpty(reNewPwd)) {

                            // Without a stored user id this branch does nothing: no dialog, no
                            // request and no toast.
                            if (EmptyUtils.isNotEmpty(SpFile.getString("id"))) {
                                showLoadingDialog();
                                // All three values, including the repeated one, go through
                                // MD5Encrypt.MD5LowerEncode first, so the request receives only
                                // the encoded forms. The server reply alone decides whether the
                                // change took effect.
                                RequestData.updatePwd(SpFile.getString("id"), MD5Encrypt.MD5LowerEncode(oldPwd), MD5Encrypt.MD5LowerEncode(newPwd), MD5Encrypt.MD5LowerEncode(reNewPwd), new CacheCallback<String>() {

                                    @Override
                                    public boolean onCache(String result) {
                                        return false;
                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        // The dialog closes before parsing, so it is gone even
                                        // when the reply cannot be read.
                                        dismissLoadingDialog();
                                        LogUtils.error(result);
                                        JSONObject jsonObject;
                                        try {
                                            jsonObject = new JSONObject(result);
                                            ToastUtils.showLongToast(jsonObject.getString("message"));
                                            // Only status "0" clears the stored values and leaves
                                            // this screen. Any other status keeps the user here
                                            // with just the server message shown.
                                            if (jsonObject.getString("status").equals("0")) {//修改成功，删除缓存的密码，跳转到登录界面
                                                SpFile.putString("pwd", "");
                                                SpFile.putString("id", "");
                                                SpFile.putString("permission", "");
                                                ActivityUtils.hrefActivity(Activity_Mine_Setting_Mima.this, new LoginActivity(), 0);
                                            }
                                        } catch (JSONException e) {
                                            // This runs when the reply is not JSON or lacks
                                            // message or status. If message was already read
                                            // before status failed, the error toast follows the
                                            // server message.
                                            e.printStackTrace();
                                            ToastUtils.showLongToast("数据获取失败，请稍后重试！");
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        // Every failure gets the same network message, whatever
                                        // the cause, and the dialog is then closed.
                                        ToastUtils.showLongToast("网络连接错误");
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {
                                    }

                                    @Override
                                    public void onFinished() {
                                    }

                                });
                            }

                        } else {
                            ToastUtils.showLongToast("请再次输入新密码");
                        }
                    } else {
                        ToastUtils.showLongToast("请输入新密码");
                    }
                } else {
                    ToastUtils.showLongToast("请输入原密码");
                }
                break;
        }
    }
}
