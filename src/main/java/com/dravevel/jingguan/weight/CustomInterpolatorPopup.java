/*
 * Shows a full-screen, dimmed message popup with a title, a body and an OK button, and can animate
 * the inner content panel as it appears. The constructor inflates the layout, fills both texts and
 * wires closing. Callers may set an animation and then call showPopupWindow, which centres the
 * popup over the activity's decor view and starts the animation on the panel. The popup closes
 * when the user taps OK or anywhere on the dimmed root.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.jingguan.R;

/**
 * 功能：带自定义动画的提示框（标题、内容、确定）
 */
public class CustomInterpolatorPopup extends PopupWindow {
    private final Activity mActivity;
    private final View mContent;
    private Animation mAnimation;

    public CustomInterpolatorPopup(Activity activity, String title, String content) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_interpolator, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mActivity = activity;
        View root = getContentView();
        // Only this inner panel is animated; the dimmed root appears at once.
        mContent = root.findViewById(R.id.popup_content_layout);
        ((TextView) root.findViewById(R.id.popup_title)).setText(title);
        ((TextView) root.findViewById(R.id.popup_content)).setText(content);
        // Alpha 0x80 gives a half-transparent black layer over the screen behind the popup.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.findViewById(R.id.popup_ok).setOnClickListener(close);
        // The root fills the screen, so a tap on the dim area closes the popup as OK does.
        root.setOnClickListener(close);
    }

    public void setCustomAnimation(Animation animation) {
        mAnimation = animation;
    }

    public void showPopupWindow() {
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The animation must be set before showPopupWindow is called; without one the panel just
        // appears.
        if (mAnimation != null) {
            mContent.startAnimation(mAnimation);
        }
    }
}
