/*
 * Single-method callback interface; implementers receive onCancelProgress with no arguments.
 */
package com.dravevel.jingguan.http.retrofit;

public interface ProgressCancelListener {
    void onCancelProgress();
}
