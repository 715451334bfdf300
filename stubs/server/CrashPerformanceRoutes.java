// Stand-in for the crash monitor's and the profiler's collectors: crash config, crash/error/ANR reports and performance snapshots, kept in memory.
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashPerformanceRoutes implements StandInServer.Routes {
    /** Every report received, in order: its path and its parsed JSON. */
    public static final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();
    private static final Gson GSON = new Gson();

    @Override
    public void register(StandInServer server) {
        server.route("/xcrash/init", p -> appid(p).isEmpty() ? reply(1, "appid missing", null)
                : reply(0, "success", json("enable", true, "upload", true, "java_crash", true, "crash_log", true, "anr", true)));
        for (String type : new String[]{"crash", "error", "anr"}) {
            server.route("/xcrash/" + type, p -> keep("/xcrash/" + type, p.get("data"), appid(p)));
        }
        server.route("/collect/init", p -> p.getOrDefault("app_id", "").isEmpty() || p.getOrDefault("device_id", "").isEmpty()
                ? reply(1, "app_id or device_id missing", null)
                : reply(0, "success", json("session_id", UUID.nameUUIDFromBytes((p.get("app_id") + p.get("device_id")
                + System.nanoTime()).getBytes()).toString(), "memory_threshold", 80, "sample_interval", 30, "timeout", 3600,
                "ts", String.valueOf(System.currentTimeMillis()))));
        server.route("/collect/performance_data.gif", p -> {
            Map<String, Object> data = parse(p.get("performance_data"));
            return keep("/collect/performance_data.gif", p.get("performance_data"), data == null ? "" : (String) data.get("sessionId"));
        });
    }

    private static Map<String, Object> parse(String text) {
        try {
            return GSON.fromJson(text, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String appid(Map<String, String> params) {
        Map<String, Object> data = parse(params.get("data"));
        return data == null || data.get("appid") == null ? "" : data.get("appid").toString();
    }

    private static Map<String, Object> keep(String path, String text, String owner) {
        Map<String, Object> data = parse(text);
        if (data == null || owner == null || owner.isEmpty()) {
            return reply(1, "report refused", null);
        }
        received.add(json("path", path, "data", data));
        return reply(0, "success", json("id", received.size()));
    }
}
