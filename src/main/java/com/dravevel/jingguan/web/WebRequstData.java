package com.dravevel.jingguan.web;

import com.dravevel.jingguan.http.retrofit.common.RxConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：统计网页所需数据的请求
 */
public class WebRequstData {

    private static void get(String path, String time, String type, Callback.CacheCallback<String> callback) {
        RequestParams params = new RequestParams(RxConstant.BASEURL + path);
        params.addQueryStringParameter("time", time);
        params.addQueryStringParameter("type", type);
        x.http().get(params, callback);
    }

    /**
     * 游客统计（汇总数据和趋势图数据）
     *
     * @param time "now"（今天）、yyyy-MM-dd、yyyy-MM或yyyy
     * @param type "day"、"month"或"year"
     */
    public static void digitalScene(String time, String type, Callback.CacheCallback<String> callback) {
        get("digitalScene", time, type, callback);
    }

    /**
     * 景点实时负荷度
     *
     * @param time "now"（今天）或yyyy-MM-dd
     * @param type "day"
     */
    public static void digitalFuhedu(String time, String type, Callback.CacheCallback<String> callback) {
        get("digitalFuhedu", time, type, callback);
    }
}
