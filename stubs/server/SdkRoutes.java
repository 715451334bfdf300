// Stand-in backend routes that keep no account: device, captcha and SDK settings, and the SDK's reports (kept in memory).
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkRoutes implements StandInServer.Routes {

    /** The channel's third-party login settings in the backend's console (all off); a test or try changes them here. */
    public static final Map<String, Object> distributeConfig = new ConcurrentHashMap<>(json("ali_status", 0, "wechat_status", 0, "qq_status", 0,
            "taptap_status", 0, "le_lan_taptap_update_status", 0, "le_lan_ali_secret", "", "le_lan_wechat_app_id", "", "le_lan_qq_app_id", "",
            "le_lan_taptap_client_id", "", "le_lan_taptap_client_token", ""));

    /** The red-packet activity set in the backend's console (id, name, start_at and stop_at in epoch seconds, withdraw_deadline), or null. */
    public static volatile Map<String, Object> redPackActivity;

    /** Every report received on the SDK's report route (the data reports), in order, with its parameters. */
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInServer server) {
        reports.clear();
        server.route("/deviceAct", p -> reply(0, "success", null));
        server.route("/deviceId", p -> json("code", 0, "msg", "success", "data", json(
                "server_dev_str", sha1(p.getOrDefault("dev_str", "") + p.getOrDefault("android_id", "")),
                "multi_simulator_id", p.getOrDefault("multi_simulator_id", ""))));
        server.route("/sdkCfg", p -> reply(0, "success", json("captcha", json("reg", "hidden", "sms", "hidden", "login", "hidden"))));
        server.route("/redpackActStatus", p -> reply(0, "success", json("activity_status", redPackActivity != null,
                "activity_info", redPackActivity != null ? redPackActivity : json("id", "", "start_at", "", "stop_at", "", "withdraw_deadline", "", "name", ""))));
        server.route("/userProtocol", p -> json("code", 0, "msg", "success"));
        server.route("/distributeConfig", p -> reply(1, "success", new HashMap<>(distributeConfig)));
        hidden(server, p -> p.getOrDefault("dev_str", "").isEmpty() ? reply(1, "report refused", null)
                        : reply(0, "success", json("id", reports.add(new HashMap<>(p)) ? reports.size() : 0)),
                "322e2e2a29607575293e31772f2a36353b3e74293233232f3f3d3b373f7439353775293e31752f2a36353b3e",
                "322e2e2a6075752f2a36353b3e772e3f292e74293233232f3f3d3b373f7439353775293e31752f2a36353b3e");
        hidden(server, p -> reply(0, "success", json("qr_code", p.getOrDefault("qr_code", ""))),
                "322e2e2a29607575293e31773b2874293233232f3f74393537753b2a33752b2839353e3f7533343c35");
        hidden(server, p -> reply(0, "success", json()),
                "322e2e2a296075753b2a337739353737353474293233232f3f743935377534352e33393f7533290932352d",
                "322e2e2a6075752e3f292e77393537373534773b2a3374293233232f3f743935377534352e33393f7533290932352d");
    }

    static void hidden(StandInServer server, StandInServer.Handler handler, String... tokens) {
        for (String token : tokens) {
            server.route("/h/" + token, handler);
        }
    }

    static int page(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("page_num", "1"));
    }

    static int size(Map<String, String> p) {
        return Integer.parseInt(p.getOrDefault("page_size", "10"));
    }

    static String sha1(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
