package com.dravevel.jingguan.web;

import com.dravevel.jingguan.http.RequestData;

import org.xutils.common.Callback;

/**
 * 功能：统计网页所需数据的请求
 */
public class WebRequstData {

    /**
     * 游客统计（汇总数据和趋势图数据）
     *
     * @param time "now"（今天）、yyyy-MM-dd、yyyy-MM或yyyy
     * @param type "day"、"month"或"year"
     */
    public static void digitalScene(String time, String type, Callback.CacheCallback<String> callback) {
        RequestData.get("digitalScene", callback, "time", time, "type", type);
    }

    /**
     * 景点实时负荷度
     *
     * @param time "now"（今天）或yyyy-MM-dd
     * @param type "day"
     */
    public static void digitalFuhedu(String time, String type, Callback.CacheCallback<String> callback) {
        RequestData.get("digitalFuhedu", callback, "time", time, "type", type);
    }
}
