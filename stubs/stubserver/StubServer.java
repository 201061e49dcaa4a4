package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's HTTP/JSON server, which cannot be had: it serves every request of the app on
 * 127.0.0.1 and computes each answer from the JSON files in its data folder (read afresh at each start,
 * changed in memory only) and from the request. Each area of the app registers its paths in a class of
 * its own beside this one. Files under data/img are served as they are under /img/.
 * Run: mvn -q compile exec:java -Dexec.mainClass=stubserver.StubServer (port 8089; or give [port] [data folder])
 */
public class StubServer {
    /** The path under which the app's requests arrive; RxConstant.BASEURL ends with it. */
    public static final String PATH = "/sxhtams/rest/sxhAppData/";

    /** One request's answer: the whole JSON body, computed from the query parameters. */
    public interface Route {
        Object answer(Map<String, String> query);
    }

    private final Map<String, Object> data = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final File dataDir;
    private final HttpServer http;

    public StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        File[] files = dataDir.listFiles();
        if (files == null) {
            throw new IOException("no data folder: " + dataDir.getAbsolutePath());
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                data.put(f.getName().replace(".json", ""),
                        JSON.parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        AccountApi.register(this);
        ContactApi.register(this);
        ComplaintApi.register(this);
        StatisticsApi.register(this);
        AlarmApi.register(this);
        MessageApi.register(this);
        MineApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app is pointed at: RxConstant.BASEURL. */
    public String baseUrl() {
        return origin() + PATH.substring(1);
    }

    /** This server's address, for the image and video links it hands out. */
    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    public JSONArray array(String file) {
        return (JSONArray) data.get(file);
    }

    public JSONObject object(String file) {
        return (JSONObject) data.get(file);
    }

    /** The answer of a request that succeeded: state 0 with its datas. */
    public static JSONObject ok(Object datas) {
        JSONObject answer = new JSONObject(true);
        answer.put("state", 0);
        answer.put("message", "成功");
        answer.put("datas", datas);
        return answer;
    }

    public static JSONObject fail(int state, String message) {
        JSONObject answer = new JSONObject(true);
        answer.put("state", state);
        answer.put("message", message);
        return answer;
    }

    /** Copies of a data file's rows whose named fields link to this server. */
    public JSONArray linked(String file, String... fields) {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < array(file).size(); i++) {
            JSONObject row = array(file).getJSONObject(i).clone();
            for (String field : fields) {
                row.put(field, link(row.getString(field)));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The text with its image paths (img/...) linked to this server. */
    public String link(String text) {
        return text.replace("img/", origin() + "img/");
    }

    /** The row of an array whose field has the given value, or null. */
    public static JSONObject find(JSONArray rows, String field, String value) {
        for (int i = 0; i < rows.size(); i++) {
            if (String.valueOf(rows.getJSONObject(i).get(field)).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/img/")) {
                File file = new File(dataDir, path.substring(1));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                    type = "image/png";
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            } else {
                Route route = path.startsWith(PATH) ? routes.get(path.substring(PATH.length())) : null;
                if (route == null) {
                    status = 404;
                    body = fail(404, "no such request: " + path).toJSONString().getBytes(StandardCharsets.UTF_8);
                } else {
                    Object answer;
                    synchronized (this) {
                        answer = route.answer(query(exchange.getRequestURI().getRawQuery()));
                    }
                    body = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = fail(500, String.valueOf(e)).toJSONString().getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("stub: " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File dir = new File(args.length > 1 ? args[1] : "stubs/stubserver/data");
        StubServer server = start(port, dir);
        System.out.println("stub server: " + server.baseUrl());
    }
}
