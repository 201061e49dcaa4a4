/*
 * Settings screen that shows the app version, opens the password change screen and logs the user
 * out. onCreate fills the version row's right text through getVersionCode and then sets its left
 * label. Logging out asks for confirmation first. It then blanks the stored "pwd", "id" and
 * "permission" values, calls IApplication.exit and finally opens LoginActivity.
 */
package com.dravevel.jingguan.mvc.controller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.weight.DialogPopup;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置页面
 */
@ContentView(R.layout.activity_mine_setting)
public class Activity_Mine_Setting extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.stv_project_version)
    private SuperTextView mStvVersion; //该工程 版本
    @ViewInject(R.id.activity_mine_setting_stv_change)
    private SuperTextView mStvChange; //修改密码
    @ViewInject(R.id.activity_mine_setting_btn_exit)
    private Button mBtnExit;// 退出
    private DialogPopup mPop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run after super.onCreate, because mStvVersion is only usable once the injected
        // layout is in place.
        getVersionCode();
        mStvVersion.setLeftString(getResources().getString(R.string.app_setting));
        initView();
        setListener();
    }

    private void setListener() {
        mBtnExit.setOnClickListener(this);
        // 修改密码
        mStvChange.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                ActivityUtils.hrefActivity(Activity_Mine_Setting.this, new Activity_Mine_Setting_Mima(), 0);
            }
        });
    }

    private void initView() {
        initTitle(true, "设置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 退出
            case R.id.activity_mine_setting_btn_exit: {
                mPop = new DialogPopup(this, "确定要退出登录吗？", new DialogPopup.OnMessageListener() {
                    @Override
                    public void ok() {
                        mPop.dismiss();
                        // The values are overwritten with empty strings rather than removed, and
                        // this happens before IApplication.exit and the jump to the login screen.
                        SpFile.putString("pwd", "");
                        SpFile.putString("id","");
                        SpFile.putString("permission","");
                        IApplication.exit();
                        ActivityUtils.hrefActivity(Activity_Mine_Setting.this, new LoginActivity(), 0);
                    }

                    @Override
                    public void cancel() {
                        mPop.dismiss();
                    }
                });
                mPop.showPopupWindow();
            }
            break;
        }
    }

    /**
     * 获取版本号
     */
    public void getVersionCode(){
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // Builds the label from versionCode, not versionName, e.g. versionCode 3 gives "v3.0".
            mStvVersion.setRightString("v"+packageInfo.versionCode+".0");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the right text is simply left unset.
            e.printStackTrace();
        }
    }
}
