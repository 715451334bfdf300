package xcrash.obf;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import xcrash.SYMonitorCrash;
import xcrash.utils.RequestEncryptor;
import xcrash.utils.UrlProtector;

/**
 * Sends error reports to the "error" URL; the same error type and log type go out at most once a minute.
 */
public class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();
    private static final long RATE_LIMIT_MS = 60_000L;
    private final Map<String, Long> lastReported = new ConcurrentHashMap<>();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public synchronized boolean isRateLimited(String errType, String logType) {
        String key = errType + "\n" + logType;
        long now = System.currentTimeMillis();
        Long last = lastReported.get(key);
        if (last != null && now - last < RATE_LIMIT_MS) {
            return true;
        }
        lastReported.put(key, now);
        return false;
    }

    public void report(Context context, String errType, String logType, String msg, String crash) {
        try {
            JSONObject json = baseInfo(context)
                    .put("err_type", errType)
                    .put("log_type", logType)
                    .put("message", msg)
                    .put("crash", crash)
                    .put("logcat", LogcatCollector.getInstance().take());
            post(UrlProtector.buildApiUrl(context, "error"), RequestEncryptor.encryptRequestBody(json.toString(), context));
        } catch (Exception e) {
            LogUtil.error("ErrorReporter", "report failed", e);
        }
    }

    JSONObject baseInfo(Context context) throws Exception {
        SYMonitorCrash monitor = SYMonitorCrash.getInstance();
        return new JSONObject()
                .put("appid", monitor.getAppid())
                .put("account_id", monitor.getAccountId())
                .put("expand", monitor.getExpandJson())
                .put("simulator", monitor.isSimulator())
                .put("start_time", monitor.startAppTime)
                .put("package", context.getPackageName())
                .put("model", Build.MODEL)
                .put("os_version", Build.VERSION.RELEASE)
                .put("activities", ActivityEventRecorder.getInstance().trace())
                .put("ts", System.currentTimeMillis() / 1000);
    }

    /**
     * Posts the (encrypted) JSON body as the form field "data" and returns the response body.
     */
    static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(body, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    result.write(buffer, 0, n);
                }
            }
            return result.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
