package com.android.internal;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sy.check.plugin.utils.BridgeCheatingDetector;
import com.sy.check.plugin.utils.CheckManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class EnvInfoCollector {
    public static volatile String lastHash = null;
    public static volatile long lastTime = 0;

    public static HashMap collectInfo(Context context) {
        HashMap info = new HashMap(12);
        // Returns an empty map when there is no context or the flag is off, after calling
        // AutomationDetector.resetTouchStats().
        if (context == null || !CheckManager.getInstance().checkFlag) {
            AutomationDetector.resetTouchStats();
            return info;
        }
        // Time budget of 400 ms for the optional parts
        long deadline = System.nanoTime() + 400000000L;
        try {
            context.getApplicationContext();
            EnvEvidence.collect(false);
            CloudPhoneProbe.countSensorsAndCameras(context);
            // Read after the two calls above. An empty value skips both the in_raw lookup and
            // parseNativeInfo.
            String nativeJson = EnvEvidence.envEvidence;
            String rawInfo = "";
            if (!TextUtils.isEmpty(nativeJson)) {
                try {
                    // Malformed JSON leaves rawInfo empty instead of aborting collection.
                    rawInfo = new JSONObject(nativeJson).optString("in_raw", "");
                } catch (Throwable th) {
                }
            }
            putIfNotEmpty(info, "XC", AutomationDetector.buildReport(context, rawInfo));
            String bridgeJson = "";
            try {
                JSONObject bridge = new JSONObject();
                bridge.put("v", 1);
                bridge.put("started", BridgeCheatingDetector.running ? 1 : 0);
                bridgeJson = bridge.toString();
            } catch (Throwable th2) {
            }
            putIfNotEmpty(info, "BR", bridgeJson);
            // The same maps string feeds both CP and CJ.
            String maps = CloudPhoneProbe.probe(context);
            putIfNotEmpty(info, "CP", maps);
            putIfNotEmpty(info, "CJ", CloudPhoneDetector.identify(maps));
            // The deadline is checked only between steps, so one slow step can overrun it. Once
            // past it, SO, IN and NT are left out.
            if (System.nanoTime() <= deadline) {
                if (!TextUtils.isEmpty(nativeJson)) {
                    parseNativeInfo(nativeJson, info);
                }
                if (System.nanoTime() <= deadline) {
                    // Removing NT and putting it back means NT always carries base info, even when
                    // the native JSON had no nt object.
                    putIfNotEmpty(info, "NT", withBaseInfo((String) info.remove("NT")));
                }
            }
        } catch (Throwable th3) {
        }
        return info;
    }

    /**
     * Entries added before a failure stay in the map.
     */
    public static void parseNativeInfo(String raw, HashMap info) {
        try {
            JSONObject json = new JSONObject(raw);
            JSONObject nt = json.optJSONObject("nt");
            if (nt != null) {
                info.put("NT", nt.toString());
            }

            putIfNotEmpty(info, "SO", compactPayload(json.optJSONObject("so")));

            // IN is added whenever the key exists, even with an empty value.
            if (json.has("in_raw")) {
                JSONObject input = new JSONObject();
                input.put("v", 1);
                input.put("raw", json.optString("in_raw", ""));
                info.put("IN", input.toString());
            }
        } catch (Throwable th) {
        }
    }

    public static void putIfNotEmpty(HashMap info, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            info.put(key, value);
        }
    }

    // Sends only the hash when the payload is unchanged and was sent within the last 10 minutes.
    public static String compactPayload(JSONObject payload) {
        if (payload == null) {
            return "";
        }
        String full = payload.toString();
        String hash = Integer.toHexString(full.hashCode());
        long now = SystemClock.elapsedRealtime();
        boolean unchanged = hash.equals(lastHash);
        // 600000 ms is 10 minutes of elapsedRealtime.
        boolean shouldRefresh = now - lastTime > 600000L;
        // lastHash and lastTime are separate volatiles, so concurrent callers can interleave their
        // updates. A String.hashCode collision counts as unchanged.
        if (unchanged && !shouldRefresh) {
            try {
                JSONObject same = new JSONObject();
                same.put("v", 1);
                same.put("h", hash);
                same.put("same", 1);
                return same.toString();
            } catch (Throwable th) {
                return "";
            }
        }
        try {
            payload.put("h", hash);
            // chg marks a change only when an earlier hash exists, never on the first call.
            if (!unchanged && lastHash != null) {
                payload.put("chg", 1);
            }
            full = payload.toString();
        } catch (Throwable th) {
        }
        lastHash = hash;
        lastTime = now;
        return full;
    }

    public static HashMap collectVersionInfo(Context context) {
        HashMap info = new HashMap(4);
        // A null context gives an empty map.
        if (context == null) {
            return info;
        }
        try {
            String buildId = BuildIdInfo.buildId;
            putIfNotEmpty(info, "RI", buildId == null ? "" : buildId);
            String cppHash = SystemPropsHash.propsHash;
            putIfNotEmpty(info, "VE", cppHash == null ? "" : cppHash);
            String infoJson = buildAppInfo(context);
            putIfNotEmpty(info, "VM", infoJson);
        } catch (Throwable th) {
        }
        return info;
    }

    public static String buildAppInfo(Context context) {
        String app = "";
        String vm = "";
        String raw = EnvEvidence.envEvidence;
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject j = new JSONObject(raw);
                JSONObject processInfo = new JSONObject();
                processInfo.put("v", 1);

                // Only keys present in the native JSON are copied. Missing vm fields become 0 via
                // optInt.
                if (j.has("vm")) {
                    JSONObject vmObj = j.optJSONObject("vm");
                    if (vmObj != null) {
                        processInfo.put("uid", vmObj.optInt("uid"));
                        processInfo.put("pid", vmObj.optInt("pid"));
                    }
                }
                if (j.has("cgroup")) {
                    processInfo.put("cgroup", j.optString("cgroup", ""));
                }
                if (j.has("cmdline")) {
                    processInfo.put("cmdline", j.optString("cmdline", ""));
                }
                if (j.has("cwd")) {
                    processInfo.put("cwd", j.optString("cwd", ""));
                }

                vm = processInfo.toString();
            } catch (Throwable th) {
                vm = "";
            }
        }

        try {
            JSONObject appInfo = TextUtils.isEmpty(vm) ? new JSONObject() : new JSONObject(vm);
            appInfo.put("v", 1);
            appInfo.put("pkg", context.getPackageName());
            appInfo.put("uid_java", android.os.Process.myUid());

            try {
                File files = context.getFilesDir();
                appInfo.put("data_dir", files != null ? files.getAbsolutePath() : "");
            } catch (Throwable th) {
            }

            try {
                appInfo.put("code_path", context.getPackageCodePath());
            } catch (Throwable th) {
            }

            app = appInfo.toString();
        } catch (Throwable th) {
            if (vm != null) {
                app = vm;
            }
        }
        return app;
    }

    public static String withBaseInfo(String payload) {
        try {
            JSONObject out = TextUtils.isEmpty(payload) ? new JSONObject() : new JSONObject(payload);
            out.put("v", 1);
            out.put("vpn", DeviceFacts.vpnActive());
            out.put("proxy", DeviceFacts.httpProxy());
            try {
                String proxyHost = System.getProperty("http.proxyHost");
                String proxyPort = System.getProperty("http.proxyPort");
                if (!TextUtils.isEmpty(proxyHost)) {
                    StringBuilder proxy = new StringBuilder().append(proxyHost);
                    proxy.append(TextUtils.isEmpty(proxyPort) ? "" : ":" + proxyPort);
                    out.put("proxy_host", proxy.toString());
                }
            } catch (Throwable th) {
            }
            int userCa = EnvEvidence.userCaCount;
            // Values below -1 are left out of the output.
            if (userCa >= -1) {
                out.put("user_ca", userCa);
            }
            return out.toString();
        } catch (Throwable th2) {
            // On failure the input comes back unchanged, with null turned into an empty string.
            return payload == null ? "" : payload;
        }
    }
}
