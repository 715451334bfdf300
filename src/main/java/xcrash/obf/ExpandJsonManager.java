/*
 * Keeps a list of entries (each a JSON object with "key", "value" and "name") as a JSON array,
 * mirrored in a JSON string. setExpandJson first rebuilds the array from that string, or creates
 * an empty one, and then routes the incoming data by type. Type 1 is a flat object whose fields
 * each become an entry, labeled by translateKey. Type 2 is one ready-made entry object. Both paths
 * end in updateJsonArray, which replaces or appends an entry and keeps the string in step with the
 * array, and getExtendValue reads values back by key.
 */
package xcrash.obf;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpandJsonManager {

    /**
     * String form of expandArray; when non-empty, setExpandJson reparses it and it replaces
     * whatever array is held.
     */
    public String expandJson = "";
    public JSONArray expandArray = null;

    public String getExpandJson() {
        return expandJson;
    }

    /**
     * Scans entries in order and returns the value of the first one whose "key" matches. Returns
     * "" when nothing matches, when the array is null or empty, or when reading an element throws
     * partway through the scan.
     */
    public String getExtendValue(String key) {
        String ret = "";
        try {
            if (expandArray != null && expandArray.length() > 0) {
                for (int i = 0; i < expandArray.length(); i++) {
                    JSONObject jsonObject = expandArray.getJSONObject(i);
                    if (jsonObject.optString("key").equals(key)) {
                        ret = jsonObject.optString("value");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "getExtendValue failed", e);
        }

        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }
        return ret;
    }

    public void setExpandJson(String data, int type) {
        try {
            // The stored string takes precedence over an existing array, and a fresh array is made
            // only when both are empty. If parsing throws, expandArray keeps its earlier value,
            // and if that is null, the update that follows does nothing.
            if (!TextUtils.isEmpty(expandJson)) {
                expandArray = new JSONArray(expandJson);
            } else if (expandArray == null) {
                expandArray = new JSONArray();
            }
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "setExpandJson: failed to parse jsonStr", e);
        }
        // Any other type only refreshes the array from the string.
        if (type == 1) {
            handleRoleData(data);
        } else if (type == 2) {
            handleCustomData(data);
        }
    }

    // Drops the first entry with the same key (if any) and appends the new one
    public final void updateJsonArray(String addKey, JSONObject addValues) {
        try {
            if (expandArray != null) {
                JSONArray newExpandArray = new JSONArray();
                boolean hasKey = false;
                for (int i = 0; i < expandArray.length(); i++) {
                    try {
                        JSONObject jsonObject = expandArray.getJSONObject(i);
                        String key = jsonObject.optString("key");
                        if (!hasKey && key.equals(addKey)) {
                            hasKey = true;
                            continue;
                        }
                        newExpandArray.put(jsonObject);
                    } catch (Exception e) {
                        LogUtil.error("ExpandJsonManager", "updateJsonArray: failed to process item", e);
                    }
                }

                // Only the first matching entry is removed, so [a, b, a] updated with a' becomes
                // [b, a, a']. Elements that fail to read are dropped only on this rebuilt path; on
                // the append path the original array keeps them.
                if (hasKey) {
                    newExpandArray.put(addValues);
                    expandArray = newExpandArray;
                    expandJson = newExpandArray.toString();
                } else {
                    expandArray.put(addValues);
                    expandJson = expandArray.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "updateJsonArray failed", e);
        }
    }


    public final void handleCustomData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String n = jsonObject.optString("name");
            String k = jsonObject.optString("key");
            // The name falls back to the key, so every custom entry has a label. A missing "key"
            // gives an entry keyed "".
            if (TextUtils.isEmpty(n)) {
                jsonObject.put("name",k);
            }
            updateJsonArray(k,jsonObject);
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "handleCustomData failed", e);
        }
    }

    /**
     * Each top-level field becomes one entry. For example, {"roleLevel":30} yields key
     * "roleLevel", value "30", and the translated roleLevel label as the name. HashMap iteration
     * makes the order of the appended entries unpredictable.
     */
    public final void handleRoleData(String data) {
        try {
            Map<String, Map<String, String>> parseRetData = parseJsonToMap(data);
            if (parseRetData.size() > 0) {
                for (Map.Entry<String, Map<String, String>> entry : parseRetData.entrySet()) {
                    for (Map.Entry<String, String> group : entry.getValue().entrySet()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("key",group.getKey());
                        jsonObject.put("value",group.getValue());
                        jsonObject.put("name",entry.getKey());
                        updateJsonArray(group.getKey(),jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "handleRoleData failed", e);
        }
    }

    public final Map<String, Map<String, String>> parseJsonToMap(String jsonString) {
        Map<String, Map<String, String>> ret = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // Concatenation turns numbers, booleans and nested JSON into text; a JSON null
                // becomes the string "null", so it passes the emptiness check.
                String key = keys.next() + "";
                String values = jsonObject.get(key) + "";
                if (!TextUtils.isEmpty(values) && !TextUtils.isEmpty(key)) {
                    Map<String, String> values_map = new HashMap<>();
                    values_map.put(key, values);
                    // Each inner map holds exactly one pair under the original field name, while
                    // the outer map is keyed by the translated label.
                    ret.put(translateKey(key), values_map);
                }
            }
        } catch (Exception e) {
            LogUtil.error("ExpandJsonManager", "parseJsonToMap failed", e);
        }
        return ret;
    }

    // Maps known role keys to their display names; unknown keys are returned unchanged
    public final String translateKey(String key) {
        // Expects a non-null key; parseJsonToMap only passes non-empty field names.
        if (key.equals("innerVersion")) {
            return "游戏资源版本号";
        } else if (key.equals("roleID")) {
            return "角色ID";
        } else if (key.equals("serverID")) {
            return "服务器的ID";
        } else if (key.equals("serverName")) {
            return "服务器名称";
        } else if (key.equals("roleName")) {
            return "角色名称";
        } else if (key.equals("roleCTime")) {
            return "角色创建时间";
        } else if (key.equals("roleLevel")) {
            return "角色等级";
        } else if (key.equals("vip")) {
            return "角色的Vip等级";
        } else if (key.equals("roleGender")) {
            return "角色性别";
        } else if (key.equals("moneyNum")) {
            return "角色身上的游戏币数量";
        } else if (key.equals("professionName")) {
            return "角色职业名称";
        } else if (key.equals("power")) {
            return "角色战力";
        } else if (key.equals("dailyActive")) {
            return "活跃度";
        }
        return key;
    }
}
