package app.performance.report;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tags the game opens and closes around its scenes; each is {"tag", "beginTs", "endTs"}.
 */
public class TagManager {
    private static final TagManager instance = new TagManager();

    public final List<JSONObject> tags = new CopyOnWriteArrayList<>();

    public static TagManager getInstance() {
        return instance;
    }

    public void begin(String tag) {
        try {
            tags.add(new JSONObject().put("tag", tag).put("beginTs", System.currentTimeMillis()));
        } catch (Exception ignored) {
        }
    }

    public void end(String tag) {
        for (JSONObject json : tags) {
            if (tag.equals(json.optString("tag")) && !json.has("endTs")) {
                try {
                    json.put("endTs", System.currentTimeMillis());
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
