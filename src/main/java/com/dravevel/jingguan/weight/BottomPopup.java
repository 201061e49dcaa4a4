/*
 * Bottom popup listing choices, each a label with a code; tapping a choice closes the popup and
 * reports its code to the listener. The public constructor supplies the six complaint types, and
 * the protected one builds a row for each label/code pair, so subclasses can pass other pairs.
 * showPopupWindow shows it at the bottom of the activity's window.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.jingguan.R;

/**
 * 功能：底部弹出的投诉类型选择：全部""、服务人员"1"、服务产品"2"、硬件设施"3"、景区环境"4"、安全措施"5"，
 * 选中后回调其代码
 */
public class BottomPopup extends PopupWindow {
    private final Activity mActivity;

    public interface OnPopListener {
        void setType(String type);
    }

    public BottomPopup(Activity activity, OnPopListener listener) {
        // Six pairs give six rows; tapping "服务产品" reports "2", and tapping "全部" reports "".
        this(activity, listener, "全部", "", "服务人员", "1", "服务产品", "2", "硬件设施", "3", "景区环境", "4", "安全措施", "5");
    }

    /**
     * @param items 依次为每一项的文字和代码
     */
    protected BottomPopup(Activity activity, final OnPopListener listener, String... items) {
        // Full width and wrap-content height, and the final true makes the window focusable so it
        // takes key input such as back.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mActivity = activity;
        // Gives the window a solid white background, used by the system when it draws and
        // dismisses the popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        LinearLayout list = getContentView().findViewById(R.id.popup_bottom_list);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        // The loop steps two at a time; a trailing label with no code (odd count) is skipped, so
        // 13 items still give six rows.
        for (int i = 0; i + 1 < items.length; i += 2) {
            final String code = items[i + 1];
            TextView item = new TextView(activity);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setTextColor(activity.getResources().getColor(R.color.text));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so the listener may open another
                    // popup or screen without this one in the way.
                    dismiss();
                    listener.setType(code);
                }
            });
            list.addView(item);
        }
        getContentView().findViewById(R.id.popup_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow() {
        // The decor view is only an anchor for the window; the popup shows flush with the bottom
        // edge with no offset.
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
