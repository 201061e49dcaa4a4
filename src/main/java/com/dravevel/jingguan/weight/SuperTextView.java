/*
 * One settings-style row built in code: a weighted left column of up to four stacked texts, then a
 * right text and a right icon. Each part starts hidden and becomes visible only when it is given
 * non-empty text or a non-null drawable. The constructor fills the left text, the right text and
 * the icon from XML attributes, and code can change any part later through the setters. The whole
 * row acts as one click target whose callback is an overridable class.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevel.jingguan.R;

/**
 * 功能：一行设置项：左边的文字（或上、下两行），右边的文字和图标，点击整行回调
 */
public class SuperTextView extends LinearLayout {
    private final TextView mLeftTV;
    private final TextView mLeftTopTV;
    private final TextView mLeftBottomTV;
    private final TextView mLeftBottomTV2;
    private final TextView mRightTV;
    private final ImageView mRightIcon;

    /**
     * 整行点击的回调，子类重写onSuperTextViewClick
     */
    public static class OnSuperTextViewClickListener {
        public void onSuperTextViewClick() {
        }
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels, e.g. 12 × density 2.0 = 24px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout left = new LinearLayout(context);
        left.setOrientation(VERTICAL);
        // Zero width with weight 1 lets the left column take all the spare width, which pushes the
        // right text and icon to the end of the row.
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The four left texts stack top to bottom in this order; the first two use 16sp and the
        // bottom pair 13sp.
        mLeftTV = text(left, 16);
        mLeftTopTV = text(left, 16);
        mLeftBottomTV = text(left, 13);
        mLeftBottomTV2 = text(left, 13);
        // The right text is added to the row itself, after the left column and before the icon.
        mRightTV = text(this, 14);
        mRightIcon = new ImageView(context);
        addView(mRightIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mRightIcon.setVisibility(GONE);

        // An attribute missing from the XML yields null, which keeps that part hidden through the
        // setters.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        setLeftString(a.getString(R.styleable.SuperTextView_sLeftString));
        setRightString(a.getString(R.styleable.SuperTextView_sRightString));
        setRightIcon(a.getDrawable(R.styleable.SuperTextView_sRightIcon));
        // The TypedArray is recycled once all three values have been read.
        a.recycle();
    }

    /**
     * Adds a hidden TextView of the given sp size to the parent and returns it.
     */
    private TextView text(LinearLayout parent, int sp) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(sp);
        tv.setVisibility(GONE);
        parent.addView(tv);
        return tv;
    }

    private static void set(TextView tv, String text) {
        tv.setText(text);
        // Null or empty text collapses the view to GONE, so it takes no space in the row.
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftString(String text) {
        set(mLeftTV, text);
    }

    public void setLeftTopString(String text) {
        set(mLeftTopTV, text);
    }

    public void setLeftBottomString(String text) {
        set(mLeftBottomTV, text);
    }

    public void setLeftBottomString2(String text) {
        set(mLeftBottomTV2, text);
    }

    public void setRightString(String text) {
        set(mRightTV, text);
    }

    public void setLeftTVColor(int color) {
        // Only the main left text changes colour; the other three left texts keep the default.
        mLeftTV.setTextColor(color);
    }

    public void setRightIcon(Drawable drawable) {
        mRightIcon.setImageDrawable(drawable);
        mRightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * Each call replaces the row's previous click listener; the listener must be non-null, because
     * it is called on every click.
     */
    public void setOnSuperTextViewClickListener(final OnSuperTextViewClickListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuperTextViewClick();
            }
        });
    }
}
