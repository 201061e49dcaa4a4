package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

/**
 * The stub server's contact, sign-in and duty requests: contacts and sign records found by part of a
 * name, the user's sign records (newest first), signing in at the server's time, the user's duty shifts.
 */
class ContactApi {
    private static final int PAGE_SIZE = 20;

    static void register(StubServer server) {
        server.route("queryContact", q -> {
            JSONArray found = named(server.array("contacts"), q.get("name"));
            int from = Math.min(found.size(), (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE_SIZE);
            JSONObject answer = StubServer.ok(new JSONArray(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
            // sent with its nulls: a contact without a phone has "phone": null
            return (JSONAware) () -> JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
        });
        server.route("searchSign", q -> StubServer.ok(newestFirst(named(server.array("signs"), q.get("name")))));
        server.route("signList", q -> StubServer.ok(newestFirst(mine(server.array("signs"), q.get("uid")))));
        server.route("sign", q -> {
            JSONObject user = StubServer.find(server.array("users"), "id", q.get("uid"));
            if (user == null) {
                return StubServer.fail(1, "用户不存在");
            }
            JSONArray signs = server.array("signs");
            JSONObject sign = new JSONObject(true);
            sign.put("id", String.valueOf(signs.size() + 1));
            sign.put("uid", user.getString("id"));
            sign.put("name", user.getString("name"));
            sign.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            signs.add(sign);
            JSONObject answer = StubServer.ok(sign);
            answer.put("message", "签到成功");
            return answer;
        });
        server.route("dutyList", q -> StubServer.ok(mine(server.array("duty"), q.get("uid"))));
    }

    /** The rows whose name contains the text. */
    private static JSONArray named(JSONArray rows, String text) {
        return where(rows, row -> row.getString("name").contains(text == null ? "" : text));
    }

    /** The rows of one user. */
    private static JSONArray mine(JSONArray rows, String uid) {
        return where(rows, row -> row.getString("uid").equals(uid));
    }

    private static JSONArray where(JSONArray rows, Predicate<JSONObject> test) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            if (test.test(rows.getJSONObject(i))) {
                found.add(rows.get(i));
            }
        }
        return found;
    }

    private static JSONArray newestFirst(JSONArray rows) {
        rows.sort((a, b) -> ((JSONObject) b).getString("time").compareTo(((JSONObject) a).getString("time")));
        return rows;
    }
}
