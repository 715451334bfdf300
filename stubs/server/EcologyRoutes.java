// Stand-in for the ecology backend: the game's roles per server (set in EcologyRoutes.roles, as the game server would report them), the restore points of a server, the report panels, and ecology zones started from a restore point.
package server;

import static server.StandInServer.json;
import static server.StandInServer.reply;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EcologyRoutes implements StandInServer.Routes {
    private static final String ROLES = "322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b3931752835363f752a3b3d3f";
    private static final String CONFIG = "322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b393175283f2a35282e773935343c333d";
    private static final String ANALYSIS = "322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b393175283f2a35282e773b343b3623203f";
    private static final String TIMES = "322e2e2a296075753d3b373f773f393536353d2374293233232f3f74393537753b2a33752c6b753b3939352f342e77383b39312e283b3931753f222e3f28343b36752a3b3d3f";
    private static final long DAY = 86400;
    /** Role rows: srv_id, rid, name, lev, power, money, loss_day, reg_at (epoch seconds) and, per report field, "<field>_by_day" values. */
    public static final List<Map<String, Object>> roles = new CopyOnWriteArrayList<>();
    /** When each started zone (srv_id + restore point) is ready, in milliseconds. */
    private static final Map<String, Long> zones = new ConcurrentHashMap<>();
    /** How long a zone takes to deploy. */
    public static long deployMillis = 1000;

    @Override
    public void register(StandInServer server) {
        SdkRoutes.hidden(server, this::roleList, ROLES);
        SdkRoutes.hidden(server, this::times, TIMES);
        SdkRoutes.hidden(server, p -> reply(0, "success", json(
                "field_list", List.of(json("field_name", "战力", "child", List.of(json("field_key", "power", "field_name", "战力"))),
                        json("field_name", "充值", "child", List.of(json("field_key", "money", "field_name", "充值金额")))),
                "filter_field_list", List.of(json("filter_field_key", "open_day", "filter_field_name", "开服7天", "filter_field_val", "7"),
                        json("filter_field_key", "open_day", "filter_field_name", "开服30天", "filter_field_val", "30")))), CONFIG);
        SdkRoutes.hidden(server, this::analysis, ANALYSIS);
        server.route("/startZone", p -> {
            String zone = zone(p);
            if (zone == null) {
                return reply(0, "参数错误", null);
            }
            zones.putIfAbsent(zone, System.currentTimeMillis() + deployMillis);
            return reply(1, "success", null);
        });
        server.route("/statusSelect", p -> {
            Long ready = zones.get(String.valueOf(zone(p)));
            if (ready == null) {
                return reply(0, new Gson().toJson(json("code", 2, "message", "生态服未启动")), null);
            }
            return ready <= System.currentTimeMillis() ? reply(1, "success", null)
                    : reply(0, new Gson().toJson(json("code", 34, "message", "部署中")), null);
        });
    }

    private static String zone(Map<String, String> p) {
        try {
            JsonObject extension = new Gson().fromJson(p.get("extension"), JsonObject.class);
            return extension.get("srv_id").getAsString() + "@" + extension.get("date_time").getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Map<String, Object> roleList(Map<String, String> p) {
        String keyword = p.getOrDefault("keyword", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> role : roles) {
            if (same(p.get("srv_id"), role.get("srv_id")) && (keyword.isEmpty()
                    || String.valueOf(role.get("name")).contains(keyword) || String.valueOf(role.get("rid")).equals(keyword))) {
                found.add(role);
            }
        }
        int page = SdkRoutes.page(p), size = SdkRoutes.size(p);
        List<Map<String, Object>> rows = found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        return reply(0, "success", json("total", found.size(), "page_num", page, "page_size", size, "return_list", rows));
    }

    /** The server opened with its first role; each day since then has restore points at 0 and 12 o'clock, newest first. */
    private Map<String, Object> times(Map<String, String> p) {
        long openAt = Long.MAX_VALUE;
        for (Map<String, Object> role : roles) {
            if (same(p.get("srv_id"), role.get("srv_id"))) {
                openAt = Math.min(openAt, ((Number) role.get("reg_at")).longValue());
            }
        }
        if (openAt == Long.MAX_VALUE) {
            return reply(1, "服务器不存在", null);
        }
        long firstDay = openAt / DAY * DAY;
        List<Map<String, Object>> days = new ArrayList<>();
        for (long day = System.currentTimeMillis() / 1000 / DAY * DAY; day >= firstDay; day -= DAY) {
            days.add(json("back_date", new SimpleDateFormat("yyyy-MM-dd").format(day * 1000), "back_list",
                    List.of(json("hour", "0", "back_timestamp", String.valueOf(day)), json("hour", "12", "back_timestamp", String.valueOf(day + DAY / 2)))));
        }
        int page = SdkRoutes.page(p), size = SdkRoutes.size(p);
        return reply(0, "success", json("open_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(openAt * 1000),
                "return_list", days.subList(Math.min(days.size(), (page - 1) * size), Math.min(days.size(), page * size))));
    }

    private Map<String, Object> analysis(Map<String, String> p) {
        for (Map<String, Object> role : roles) {
            if (same(p.get("srv_id"), role.get("srv_id")) && String.valueOf(role.get("rid")).equals(p.get("rid"))) {
                Object series = role.getOrDefault(p.get("field_key") + "_by_day", Collections.emptyList());
                int days = Integer.parseInt(p.getOrDefault("filter_field_val", "7"));
                List<Map<String, Object>> points = new ArrayList<>();
                for (Object value : (List<?>) series) {
                    if (points.size() < days) {
                        points.add(json("open_day", String.valueOf(points.size() + 1), "val", value));
                    }
                }
                return reply(0, "success", json("role_info", json("rid", String.valueOf(role.get("rid")), "name", role.get("name"),
                        "power", String.valueOf(role.get("power")), "money", String.valueOf(role.get("money"))), "return_list", points));
            }
        }
        return reply(1, "角色不存在", null);
    }

    private static boolean same(String srvId, Object roleSrvId) {
        return srvId == null || srvId.isEmpty() || srvId.equals(String.valueOf(roleSrvId));
    }
}
