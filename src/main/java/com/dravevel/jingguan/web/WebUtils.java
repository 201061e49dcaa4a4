/*
 * Prepares a WebView and loads a page into it.
 */
package com.dravevel.jingguan.web;

import android.webkit.WebView;

/**
 * 功能：网页设置
 */
public class WebUtils {

    /**
     * 打开JavaScript并加载网页
     */
    public static void setWebInfo(WebView webView, String url) {
        // JavaScript is enabled before loadUrl so that the page's scripts run on first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
