/*
 * Base screen. Its onCreate injects the layout and views through xUtils and records the screen in
 * IApplication's list, so subclasses can use injected fields right after calling super. onDestroy
 * closes any loading dialog and removes the screen from that list. initTitle fills a shared title
 * bar when the layout has one, and the loading dialog is created lazily and reused.
 */
package com.dravevel.jingguan.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.dravevel.jingguan.R;

import org.xutils.x;

/**
 * 功能：所有界面的基类，注入布局和控件，提供标题栏和加载框
 */
public class BaseActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before subclasses touch their @ViewInject fields; MainActivity
        // calls initTitle and setListener straight after super.onCreate.
        x.view().inject(this);
        IApplication.addActivity(this);
    }

    /**
     * 设置标题栏
     *
     * @param back  是否显示返回按钮（点击关闭界面）
     * @param title 标题
     */
    public void initTitle(boolean back, String title) {
        // Both lookups may return null for layouts without a title bar, and the checks below then
        // skip that part without error.
        TextView tvTitle = findViewById(R.id.title_text);
        View ivBack = findViewById(R.id.title_back);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        if (ivBack != null) {
            ivBack.setVisibility(back ? View.VISIBLE : View.GONE);
            // The click listener is set even when the button is hidden; it only ever finishes this
            // screen.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showLoadingDialog() {
        // Nothing is shown for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, created on first use and reused by every later call.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before the screen goes away, so it does not outlive its window.
        dismissLoadingDialog();
        IApplication.removeActivity(this);
        super.onDestroy();
    }
}
