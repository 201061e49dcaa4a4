package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stub server's account requests: login, and the lists the splash screen caches (cameras,
 * security types, key persons).
 */
class AccountApi {

    static void register(StubServer server) {
        server.route("login", q -> {
            JSONObject user = StubServer.find(server.array("users"), "account", q.get("account"));
            if (user == null || !user.getString("password").equals(q.get("password"))) {
                return StubServer.fail(1, "用户名或密码错误");
            }
            JSONObject datas = new JSONObject(true);
            datas.putAll(user);
            datas.remove("password");
            return StubServer.ok(datas);
        });
        server.route("videoList", q -> {
            JSONArray rows = server.linked("videos", "image");
            JSONObject datas = new JSONObject(true);
            datas.put("total", rows.size());
            datas.put("rows", rows);
            return StubServer.ok(datas);
        });
        server.route("securityTypes", q -> StubServer.ok(server.array("securityTypes")));
        server.route("keyPersons", q -> StubServer.ok(server.array("keyPersons")));
    }
}
