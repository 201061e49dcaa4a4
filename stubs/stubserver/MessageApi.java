package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * The stub server's "my messages" requests, for the user given in dutypersonnelId: the notices, today's
 * patrol task and the patrol events, each split into unread and read (a row is read by the users in its
 * readers list and becomes read for a user once that user fetches its detail), and the unread count of
 * each kind for the badges. Users with permission "1" see every patrol event, others those they
 * reported or handle. My complaints are the complaints (data/complaints.json, read as the complaint
 * detail marks them) of a user who handles them (permission "1"), newest first.
 */
class MessageApi {

    static void register(StubServer server) {
        server.route("noticeList", q -> StubServer.ok(split(server, server.array("notices"), q.get("dutypersonnelId"), "unRead")));
        server.route("noticeDetails", q -> {
            JSONArray datas = new JSONArray();
            JSONObject notice = read(server.array("notices"), q.get("noticeId"), q.get("dutypersonnelId"));
            if (notice != null) {
                datas.add(out(server, notice));
            }
            return StubServer.ok(datas);
        });
        server.route("electToday", q -> {
            String user = q.get("dutypersonnelId");
            JSONObject task = StubServer.find(server.array("patrolTasks"), "person", user);
            JSONObject datas = new JSONObject(true);
            if (task != null) {
                datas.put("unRead", isRead(task, user) ? new JSONObject() : out(server, task));
                datas.put("read", isRead(task, user) ? out(server, task) : new JSONObject());
            }
            return StubServer.ok(datas);
        });
        server.route("electTodayDetails", q -> detail(server, read(server.array("patrolTasks"), q.get("taskId"), q.get("dutypersonnelId"))));
        server.route("electList", q -> StubServer.ok(split(server, events(server, q.get("dutypersonnelId"), q.get("permission")), q.get("dutypersonnelId"), "unRead")));
        server.route("electEventDetails", q -> detail(server, read(server.array("patrolEvents"), q.get("eventId"), q.get("dutypersonnelId"))));
        server.route("complaintList", q -> StubServer.ok(split(server, complaints(server, q.get("dutypersonnelId")), q.get("dutypersonnelId"), "nuRead")));
        server.route("messageNoNum", q -> {
            String user = q.get("dutypersonnelId");
            JSONObject task = StubServer.find(server.array("patrolTasks"), "person", user);
            int inspection = unread(events(server, user, q.get("permission")), user) + (task != null && !isRead(task, user) ? 1 : 0);
            JSONArray datas = new JSONArray();
            datas.add(count("notice", unread(server.array("notices"), user)));
            datas.add(count("inspection", inspection));
            datas.add(count("complaints", unread(complaints(server, user), user)));
            return StubServer.ok(datas);
        });
    }

    /** The patrol events the user sees. */
    private static JSONArray events(StubServer server, String user, String permission) {
        JSONArray rows = new JSONArray();
        for (Object row : server.array("patrolEvents")) {
            JSONObject event = (JSONObject) row;
            if ("1".equals(permission) || event.getString("reporter").equals(user) || event.getString("handler").equals(user)) {
                rows.add(event);
            }
        }
        return rows;
    }

    private static JSONArray complaints(StubServer server, String user) {
        JSONObject account = StubServer.find(server.array("users"), "id", user);
        JSONArray rows = new JSONArray();
        if (account != null && "1".equals(account.getString("permission"))) {
            rows.addAll(server.array("complaints"));
            rows.sort(Comparator.comparing(row -> ((JSONObject) row).getString("createTime")).reversed());
        }
        return rows;
    }

    static boolean isRead(JSONObject row, String user) {
        return row.containsKey("readers") && row.getJSONArray("readers").contains(user);
    }

    private static int unread(JSONArray rows, String user) {
        int n = 0;
        for (Object row : rows) {
            n += isRead((JSONObject) row, user) ? 0 : 1;
        }
        return n;
    }

    /** The rows split into the unread ones (under unreadKey) and the read ones. */
    private static JSONObject split(StubServer server, JSONArray rows, String user, String unreadKey) {
        JSONArray unRead = new JSONArray();
        JSONArray read = new JSONArray();
        for (Object row : rows) {
            (isRead((JSONObject) row, user) ? read : unRead).add(out(server, (JSONObject) row));
        }
        JSONObject datas = new JSONObject(true);
        datas.put(unreadKey, unRead);
        datas.put("read", read);
        return datas;
    }

    /** The row of that id, now read by the user (if one is given); null if there is none. */
    static JSONObject read(JSONArray rows, String id, String user) {
        JSONObject row = StubServer.find(rows, "id", id);
        if (row != null && user != null && !isRead(row, user)) {
            if (!row.containsKey("readers")) {
                row.put("readers", new JSONArray());
            }
            row.getJSONArray("readers").add(user);
        }
        return row;
    }

    private static JSONObject detail(StubServer server, JSONObject row) {
        return row == null ? StubServer.fail(1, "没有该记录") : StubServer.ok(out(server, row));
    }

    /**
     * A row as the app gets it: without its readers, its image links made full, a task's planned time with
     * today's date before it.
     */
    private static JSONObject out(StubServer server, JSONObject row) {
        JSONObject answer = new JSONObject(true);
        for (String key : row.keySet()) {
            Object value = row.get(key);
            answer.put(key, value instanceof String ? server.link((String) value) : value);
        }
        answer.remove("readers");
        if (row.containsKey("route")) {
            answer.put("planTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + row.getString("planTime"));
        }
        return answer;
    }

    private static JSONObject count(String type, int titalNum) {
        JSONObject count = new JSONObject(true);
        count.put("type", type);
        count.put("titalNum", titalNum);
        return count;
    }
}
