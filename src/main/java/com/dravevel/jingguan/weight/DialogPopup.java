/*
 * Full-screen confirm popup with a message, a cancel button and an OK button whose label can be
 * overridden. Both buttons only forward to the OnMessageListener and never dismiss the popup
 * themselves, so the listener decides when it closes. showPopupWindow centres it over the
 * activity's decor view.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.jingguan.R;

/**
 * 功能：确认框（提示语、取消、确定）
 */
public class DialogPopup extends PopupWindow {
    private final Activity mActivity;

    public interface OnMessageListener {
        void ok();

        void cancel();
    }

    public DialogPopup(Activity activity, String msg, OnMessageListener listener) {
        // A null OK label keeps whatever text the layout gives the button.
        this(activity, msg, null, listener);
    }

    /**
     * @param okMsg 确定按钮的文字，为null时显示“确定”
     */
    public DialogPopup(Activity activity, String msg, String okMsg, final OnMessageListener listener) {
        // The focusable flag lets the popup take key input while it is shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_dialog, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        View root = getContentView();
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        ((TextView) root.findViewById(R.id.popup_dialog_msg)).setText(msg);
        Button ok = root.findViewById(R.id.popup_dialog_ok);
        if (okMsg != null) {
            ok.setText(okMsg);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup stays open after this call unless the listener dismisses it.
                listener.ok();
            }
        });
        // The view id is used exactly as spelled in the layout.
        root.findViewById(R.id.popup_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
            }
        });
    }

    public void showPopupWindow() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
