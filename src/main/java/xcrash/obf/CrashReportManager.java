package xcrash.obf;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import xcrash.utils.RequestEncryptor;
import xcrash.utils.UrlProtector;

/**
 * Uploads a parsed crash tombstone to the "crash" URL and deletes it once the server took it.
 */
public class CrashReportManager {
    private static final CrashReportManager instance = new CrashReportManager();

    public static CrashReportManager getInstance() {
        return instance;
    }

    public boolean isCrashLogEnabled() {
        return CrashConfig.getInstance().flag("crash_log");
    }

    public boolean isAnrEnabled() {
        return CrashConfig.getInstance().flag("anr");
    }

    public void handleCrash(Context context, Map<String, String> log, String path, String emergency, boolean delete) {
        try {
            JSONObject json = ErrorReporter.getInstance().baseInfo(context)
                    .put("crash_type", log.get("Crash type"))
                    .put("crash_time", log.get("Crash time"))
                    .put("stack", log.get("java stacktrace"))
                    .put("extra", log.get("custom info"))
                    .put("emergency", emergency)
                    .put("log", new JSONObject(log));
            String response = ErrorReporter.post(UrlProtector.buildApiUrl(context, "crash"),
                    RequestEncryptor.encryptRequestBody(json.toString(), context));
            if (delete && new JSONObject(response).optInt("code", -1) == 0) {
                FileUtil.deleteFile(path);
            }
        } catch (Exception e) {
            LogUtil.error("CrashReportManager", "handleCrash failed", e);
        }
    }
}
