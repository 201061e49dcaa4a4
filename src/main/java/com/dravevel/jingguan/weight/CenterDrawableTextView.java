/*
 * A TextView subclass that only forwards the XML inflation constructor and adds no layout or
 * drawing logic of its own.
 */
package com.dravevel.jingguan.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能：左边或右边的图标和文字一起居中显示的TextView
 */
public class CenterDrawableTextView extends TextView {

    public CenterDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
