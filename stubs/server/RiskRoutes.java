// Stand-in for the risk plug-in's backend: the init and report routes that the libdvstat stand-in names.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.UUID;

public final class RiskRoutes implements StandInServer.Routes {

    @Override
    public void register(StandInServer server) {
        server.route("/risk/init", RiskRoutes::init);
        server.route("/risk/report", RiskRoutes::report);
    }

    /** Detection is enabled for a request that carries its device payload. */
    static Map<String, Object> init(Map<String, String> params) {
        String device = params.get("AAAA");
        return StandInServer.json("session_id", UUID.randomUUID().toString(), "only_need_root", false,
                "report_interval", 60, "data_interval", 10,
                "rand_str", UUID.randomUUID().toString().replace("-", ""),
                "enable_detection", device != null && !device.isEmpty());
    }

    /** The latest risk level in the report ("WW") picks the action: CONFIRMED 1, SUSPECT_HIGH 2, SUSPECT 99. */
    static Map<String, Object> report(Map<String, String> params) {
        String level = "";
        String payload = params.get("AAAA");
        if (payload != null && payload.startsWith("{")) {
            JsonObject report = JsonParser.parseString(payload).getAsJsonObject();
            if (report.has("WW")) {
                level = JsonParser.parseString(report.get("WW").getAsString()).getAsJsonObject().get("level").getAsString();
            }
        }
        int action = "CONFIRMED".equals(level) ? 1 : "SUSPECT_HIGH".equals(level) ? 2 : "SUSPECT".equals(level) ? 99 : 0;
        return StandInServer.json("hit", action != 0, "action", action, "max_count", 1);
    }
}
