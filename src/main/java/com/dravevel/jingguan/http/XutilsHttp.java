/*
 * Wraps xUtils GET requests behind a simple success and failure callback. Both get and getCache
 * build query parameters from a map. A Relay turns xUtils' success into onResponse and errors into
 * onFail carrying the exception's text. CacheRelay adds cache handling, so with showCache set a
 * caller can get onResponse twice: once from the cache and once from the network.
 */
package com.dravevel.jingguan.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * 功能：xUtils的GET请求封装
 */
public class XutilsHttp {
    /**
     * Created eagerly; the instance has no fields, so sharing it is simple.
     */
    private static final XutilsHttp INSTANCE = new XutilsHttp();

    public static XutilsHttp getInstance() {
        return INSTANCE;
    }

    /**
     * Callers only ever see result strings; the error is reduced to its toString text.
     */
    public interface XCallBack {
        void onResponse(String result);

        void onFail(String result);
    }

    public void get(String url, Map<String, String> map, XCallBack callBack) {
        x.http().get(params(url, map), new Relay(callBack));
    }

    /**
     * 带缓存的GET请求：总会向服务器请求最新数据
     *
     * @param showCache 有缓存时是否先回调缓存的数据
     * @param cacheTime 缓存的有效时间（毫秒）
     */
    public void getCache(String url, Map<String, String> map, final boolean showCache, long cacheTime, final XCallBack callBack) {
        RequestParams params = params(url, map);
        // The cache entry stays valid for cacheTime milliseconds; for example, 60000 keeps it for
        // a minute.
        params.setCacheMaxAge(cacheTime);
        x.http().get(params, new CacheRelay(callBack, showCache));
    }

    /**
     * 把xUtils的回调转给XCallBack
     */
    private static class Relay implements Callback.CommonCallback<String> {
        final XCallBack mCallBack;

        Relay(XCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onSuccess(String result) {
            mCallBack.onResponse(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Only the exception's text is passed on, so callers cannot tell a network error from
            // a server error.
            mCallBack.onFail(ex.toString());
        }

        /**
         * Cancelling calls neither onResponse nor onFail, so a caller waiting for one of them gets
         * nothing.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    private static class CacheRelay extends Relay implements Callback.CacheCallback<String> {
        private final boolean mShowCache;

        CacheRelay(XCallBack callBack, boolean showCache) {
            super(callBack);
            mShowCache = showCache;
        }

        /**
         * Returning false tells xUtils not to trust the cache, so the network request still goes
         * ahead and later calls onSuccess.
         */
        @Override
        public boolean onCache(String result) {
            if (mShowCache) {
                mCallBack.onResponse(result);
            }
            return false;
        }
    }

    /**
     * With a null map the request goes out with no query parameters.
     */
    private static RequestParams params(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}
