// Stand-in backend routes: the app update check, the update log and the update package (HEAD and Range requests).
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;

public class UpdateRoutes implements StandInServer.Routes {
    private static final String[] CHECK_TOKENS = {
            "322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e310c3f2829333534753d3f2e093e310f2a3e3b2e3f",
            "322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e310c3f2829333534753d3f2e093e310f2a3e3b2e3f"};
    private static final String[] LOG_TOKENS = {
            "322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e310c3f282933353475293e310f2a3e3b2e3f083f2a35282e",
            "322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e310c3f282933353475293e310f2a3e3b2e3f083f2a35282e"};
    private static final int PACKAGE_SIZE = 2 * 1024 * 1024;
    private static volatile Map<String, Object> offered;
    private static volatile String lastLogStatus;

    /** Offers targetVersion to every app whose versionName is lower: type 1 strong, 2 weak, 3 pre-update. */
    public static void offer(String targetVersion, int updateType, int noticeType, String content) {
        offered = json("target_version_name", targetVersion, "update_type", updateType, "notice_type", noticeType,
                "content", content, "config_id", targetVersion.hashCode() & 0xffff);
    }

    /** The update_status of the last update log received, or null. */
    public static String lastLogStatus() {
        return lastLogStatus;
    }

    /** The bytes of the package served for a version. */
    public static byte[] packageBytes(String version) {
        byte[] bytes = new byte[PACKAGE_SIZE];
        new Random(version.hashCode()).nextBytes(bytes);
        return bytes;
    }

    @Override
    public void register(StandInServer server) {
        offered = null;
        lastLogStatus = null;
        for (String token : CHECK_TOKENS) {
            server.route("/h/" + token, this::check);
        }
        for (String token : LOG_TOKENS) {
            server.route("/h/" + token, p -> {
                lastLogStatus = p.get("update_status");
                return reply(0, "success", null);
            });
        }
        server.serve("/update/", UpdateRoutes::servePackage);
    }

    private Map<String, Object> check(Map<String, String> params) {
        Map<String, Object> update = offered;
        if (update == null || compareVersions(params.getOrDefault("versionName", ""), (String) update.get("target_version_name")) >= 0) {
            return reply(0, "success", json("update_status", 0));
        }
        Map<String, Object> data = json("update_status", 1, "install_type", 0, "title", "发现新版本",
                "apk_url", StandInServer.url() + "/update/" + update.get("target_version_name") + ".apk",
                "config", json("is_wifi", 0, "memory", "", "temperature", ""));
        data.putAll(update);
        return reply(0, "success", data);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(number(x, i), number(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static void servePackage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/update/".length());
        byte[] bytes = packageBytes(name.replaceFirst("\\.apk$", ""));
        int from = 0;
        int to = bytes.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", 2);
            from = Integer.parseInt(ends[0]);
            to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(status, to - from + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes, from, to - from + 1);
            }
        }
        exchange.close();
    }
}
