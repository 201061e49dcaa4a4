package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stub server's boundary alarms: the list, newest first, each with a link to its photo.
 */
class AlarmApi {

    static void register(StubServer server) {
        server.route("alarmList", q -> {
            JSONArray rows = server.linked("alarms", "alarmImage");
            rows.sort((a, b) -> ((JSONObject) b).getString("alarmTime").compareTo(((JSONObject) a).getString("alarmTime")));
            return StubServer.ok(rows);
        });
    }
}
