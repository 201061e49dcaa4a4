package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The stub server's personal-centre requests: the SMS code for a new phone number (printed to this
 * server's log instead of being sent), saving the number with that code, and changing the password.
 */
class MineApi {

    static void register(StubServer server) {
        // the codes sent, by user id and phone
        Map<String, String> codes = new HashMap<>();
        server.route("sendSMS", q -> {
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            codes.put(q.get("id") + ":" + q.get("phone"), code);
            System.out.println("stub: SMS code for " + q.get("phone") + ": " + code);
            return StubServer.fail(0, "验证码已发送");
        });
        server.route("savePhone", q -> {
            JSONObject user = StubServer.find(server.array("users"), "id", q.get("id"));
            String key = q.get("id") + ":" + q.get("phone");
            if (user == null || q.get("code") == null || !q.get("code").equals(codes.get(key))) {
                return StubServer.fail(1, "验证码错误");
            }
            codes.remove(key);
            user.put("phone", q.get("phone"));
            StubServer.find(server.array("contacts"), "id", q.get("id")).put("phone", q.get("phone"));
            return StubServer.fail(0, "修改成功");
        });
        // this answer carries "status", which the app reads here instead of "state"
        server.route("updatePwd", q -> {
            JSONObject user = StubServer.find(server.array("users"), "id", q.get("id"));
            if (user == null || !user.getString("password").equals(q.get("oldPwd"))) {
                return status(1, "原密码错误");
            }
            if (q.get("newPwd") == null || !q.get("newPwd").equals(q.get("reNewPwd"))) {
                return status(1, "两次输入的新密码不一致");
            }
            user.put("password", q.get("newPwd"));
            return status(0, "密码修改成功，请重新登录");
        });
    }

    private static JSONObject status(int status, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("status", status);
        answer.put("message", message);
        return answer;
    }
}
