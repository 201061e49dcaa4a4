/*
 * Hands the shared bottom popup three label/code pairs in order, so choosing a state reports its
 * code string.
 */
package com.dravevel.jingguan.weight;

import android.app.Activity;

/**
 * 功能：底部弹出的处理状态选择：全部""、未处理"0"、已处理"1"，选中后回调其代码
 */
public class BottomPopupDone extends BottomPopup {

    public BottomPopupDone(Activity activity, OnPopListener listener) {
        super(activity, listener, "全部", "", "未处理", "0", "已处理", "1");
    }
}
