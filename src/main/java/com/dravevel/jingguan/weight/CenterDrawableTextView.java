package com.dravevel.jingguan.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 功能：左边或右边的图标和文字一起居中显示的TextView
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        boolean left = drawables[0] != null;
        Drawable icon = left ? drawables[0] : drawables[2];
        if (icon != null) {
            // 图标贴着文字，整体移到中间
            setGravity(Gravity.CENTER_VERTICAL | (left ? Gravity.LEFT : Gravity.RIGHT));
            float width = getPaint().measureText(getText().toString()) + icon.getIntrinsicWidth() + getCompoundDrawablePadding();
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
            canvas.translate(left ? dx : -dx, 0);
        }
        super.onDraw(canvas);
    }
}
