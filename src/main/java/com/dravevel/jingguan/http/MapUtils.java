package com.dravevel.jingguan.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：各个请求的参数
 */
public class MapUtils {

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 我的消息各类未读数量
     */
    public static Map<String, String> getMineMsgRedNumMap(String id, String permission) {
        return map("dutypersonnelId", id, "permission", permission);
    }
}
