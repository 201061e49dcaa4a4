package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stub server's complaint requests: the list (category, handled state, month), one complaint,
 * handling it (kept in memory), and the totals of a period (day, month, year) grouped under its type.
 * Rows of data/complaints.json with "day" are dated that many days before the server's start, their
 * createTime and handleTime holding the clock only.
 */
class ComplaintApi {
    /** The category codes of the list's filter: "1" to "5". */
    private static final String[] FORMS = {"", "服务人员", "服务产品", "硬件设施", "景区环境", "安全措施"};
    /** How much of "yyyy-MM-dd" each totals type keeps of today. */
    private static final Map<String, Integer> PERIODS = Map.of("day", 10, "month", 7, "year", 4);

    static void register(StubServer server) {
        JSONArray complaints = server.array("complaints");
        String today = LocalDate.now().toString();
        for (int i = 0; i < complaints.size(); i++) {
            JSONObject row = complaints.getJSONObject(i);
            if (row.containsKey("day")) {
                String date = LocalDate.now().minusDays(row.getIntValue("day")).toString();
                row.put("createTime", date + " " + row.getString("createTime"));
                if (!row.getString("handleTime").isEmpty()) {
                    row.put("handleTime", date + " " + row.getString("handleTime"));
                }
            }
        }
        server.route("adviceList", q -> {
            String from = q.getOrDefault("from", "");
            String ishandle = q.getOrDefault("ishandle", "");
            JSONArray rows = rows(complaints, row -> (from.isEmpty() || FORMS[Integer.parseInt(from)].equals(row.getString("form")))
                    && (ishandle.isEmpty() || ishandle.equals(row.getString("ishandle")))
                    && row.getString("createTime").startsWith(q.getOrDefault("time", "")));
            JSONObject datas = new JSONObject(true);
            datas.put("total", rows.size());
            datas.put("rows", rows);
            return StubServer.ok(datas);
        });
        server.route("adviceDetail", q -> {
            // read by pId from now on: the messages screen tells read from unread by it
            JSONObject row = MessageApi.read(complaints, q.get("id"), q.get("pId"));
            if (row == null) {
                return StubServer.fail(1, "没有该投诉建议");
            }
            return StubServer.ok(new JSONObject(Map.of("rows", row)));
        });
        server.route("adviceHandle", q -> {
            JSONObject row = StubServer.find(complaints, "id", q.get("id"));
            if (row == null) {
                return StubServer.fail(1, "没有该投诉建议");
            }
            row.put("ishandle", 1);
            row.put("handleContent", q.get("handleContent"));
            row.put("handleTime", q.get("handleTime"));
            return StubServer.ok(row);
        });
        server.route("adviceTotal", q -> {
            String type = q.getOrDefault("type", "");
            String prefix = PERIODS.containsKey(type) ? today.substring(0, PERIODS.get(type)) : null;
            JSONArray rows = rows(complaints, row -> prefix != null && row.getString("createTime").startsWith(prefix));
            return StubServer.ok(new JSONObject(Map.of("rows", new JSONObject(Map.of(type, rows)))));
        });
    }

    /** The complaints that match, newest first. */
    private static JSONArray rows(JSONArray complaints, Predicate<JSONObject> match) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < complaints.size(); i++) {
            if (match.test(complaints.getJSONObject(i))) {
                rows.add(complaints.getJSONObject(i));
            }
        }
        rows.sort(Comparator.comparing(row -> ((JSONObject) row).getString("createTime")).reversed());
        return rows;
    }
}
