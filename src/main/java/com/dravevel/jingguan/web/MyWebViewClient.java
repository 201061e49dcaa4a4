/*
 * Notifies a listener each time a WebView page finishes loading.
 */
package com.dravevel.jingguan.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 功能：网页加载完毕时回调
 */
public class MyWebViewClient extends WebViewClient {
    private final OnWebviewPageFinished mListener;

    public interface OnWebviewPageFinished {
        void onFinished();
    }

    /**
     * Creation goes only through getInstance, which always builds a new client.
     */
    private MyWebViewClient(OnWebviewPageFinished listener) {
        mListener = listener;
    }

    /**
     * 每个网页一个，回调各自的监听
     */
    public static MyWebViewClient getInstance(OnWebviewPageFinished listener) {
        return new MyWebViewClient(listener);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The listener is called without a null check, so it must not be null; it runs after the
        // base class has handled the event.
        mListener.onFinished();
    }
}
