/*
 * Builds the query maps for each request from alternating key and value strings. Every public
 * method passes fixed keys to one private helper. Some parameter names differ from the keys sent,
 * so the key names given here are what the server receives.
 */
package com.dravevel.jingguan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：各个请求的参数
 */
public class MapUtils {

    /**
     * Pairs are read two at a time, so a trailing key with no value is dropped; for example
     * map("a","1","b") gives {a=1}. A repeated key keeps its last value, and HashMap does not keep
     * order.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 签到记录、签到、值班：当前用户的id
     */
    public static Map<String, String> getMineUidMap(String uid) {
        return map("uid", uid);
    }

    /**
     * 投诉建议列表
     *
     * @param from     投诉类型代码，""为全部
     * @param ishandle 处理状态，""为全部，"0"未处理，"1"已处理
     * @param time     月份 yyyy-MM
     */
    public static Map<String, String> getIndexAdviceListMap(String from, String ishandle, String time) {
        return map("from", from, "ishandle", ishandle, "time", time);
    }

    /**
     * 投诉建议详情
     *
     * @param id  投诉建议的id
     * @param pId 当前用户的id
     */
    public static Map<String, String> getIndexAdviceTotalXqMap(String id, String pId) {
        return map("id", id, "pId", pId);
    }

    /**
     * 提交处理意见
     */
    public static Map<String, String> getIndexAdviceTotalXqCommitMap(String handleContent, String id, String handleTime) {
        return map("handleContent", handleContent, "id", id, "handleTime", handleTime);
    }

    /**
     * 投诉建议总数
     *
     * @param type 统计的类型，如day（今天）
     */
    public static Map<String, String> getIndexAdviceTotalListMap(String type) {
        return map("type", type);
    }

    /**
     * 我的消息各类未读数量
     */
    public static Map<String, String> getMineMsgRedNumMap(String id, String permission) {
        // The id parameter is sent under the key dutypersonnelId.
        return map("dutypersonnelId", id, "permission", permission);
    }

    /**
     * 个人中心：未读消息总数，与我的消息同一请求
     */
    public static Map<String, String> getMineMessMap(String id, String permission) {
        // Same request as the unread counts by category, so it reuses that map.
        return getMineMsgRedNumMap(id, permission);
    }
}
