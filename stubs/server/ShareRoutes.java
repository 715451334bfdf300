// Stand-in for the share SDK's backend: the share config set per project in the console, and the signed intention and click reports, kept in memory.
package server;

import static server.StandInServer.reply;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareRoutes implements StandInServer.Routes {
    /** The share config of each project (developer_app_id): name, qrcode, package_name, status, platform. */
    public static final Map<String, Map<String, Object>> configs = new ConcurrentHashMap<>();
    /** Every report received with a good sign: its kind ("intention" or "click") under "report", then its parameters. */
    public static final List<Map<String, String>> received = new CopyOnWriteArrayList<>();
    private static final String KEY = "3b353f11302a6d68356b3e231b3f036b103739691b0d0f17280e0969302d182b3913236e";

    @Override
    public void register(StandInServer server) {
        SdkRoutes.hidden(server, p -> {
                    if (!signed(p)) {
                        return reply(1, "sign error", null);
                    }
                    Map<String, Object> config = configs.get(p.getOrDefault("developer_app_id", ""));
                    return config == null ? reply(1, "share not configured", null) : reply(0, "success", config);
                },
                "322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f74393537753b2a337529323b283f753d3f2e13343c35",
                "322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f74393537753b2a337529323b283f753d3f2e13343c35");
        SdkRoutes.hidden(server, p -> keep("intention", p),
                "322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f0533342e3f342e333534743d333c",
                "322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f0533342e3f342e333534743d333c");
        SdkRoutes.hidden(server, p -> keep("click", p),
                "322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f053936333931743d333c",
                "322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f053936333931743d333c");
    }

    private static Map<String, Object> keep(String report, Map<String, String> params) {
        if (!signed(params)) {
            return reply(1, "sign error", null);
        }
        Map<String, String> kept = new TreeMap<>(params);
        kept.put("report", report);
        received.add(kept);
        return reply(0, "success", null);
    }

    /** The client signs sha1(sorted, URL-encoded parameters with %2A as * + the hidden key, which it sees as <base>/h/<token>). */
    private static boolean signed(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!entry.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
            }
        }
        return SdkRoutes.sha1(text.toString().replace("%2A", "*") + StandInServer.url() + "/h/" + KEY).equals(params.get("sign"));
    }
}
