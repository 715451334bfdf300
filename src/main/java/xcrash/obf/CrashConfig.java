package xcrash.obf;

import android.app.Application;
import android.text.TextUtils;

import com.taldalia.game.utils.ThreadPoolManager;

import org.json.JSONObject;

import xcrash.utils.RequestEncryptor;
import xcrash.utils.UrlProtector;

/**
 * Remote crash-monitor configuration, loaded from the "init" URL.
 */
public class CrashConfig {
    private static final CrashConfig instance = new CrashConfig();

    volatile boolean ready;
    volatile JSONObject config = new JSONObject();

    public static CrashConfig getInstance() {
        return instance;
    }

    public void init(final Application application, String domain, final ConfigInitListener listener) {
        setDomainName(domain);
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = ErrorReporter.getInstance().baseInfo(application).toString();
                    String response = ErrorReporter.post(UrlProtector.buildApiUrl(application, "init"),
                            RequestEncryptor.encryptRequestBody(body, application));
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code", -1) != 0) {
                        throw new IllegalStateException("init refused: " + response);
                    }
                    config = json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject();
                    ready = true;
                } catch (Exception e) {
                    LogUtil.error("CrashConfig", "init failed", e);
                    listener.onFailed();
                    return;
                }
                listener.onReady();
            }
        });
    }

    public boolean isEnabled() {
        return ready && config.optBoolean("enable");
    }

    boolean flag(String name) {
        return isEnabled() && config.optBoolean(name);
    }

    public void setDomainName(String domainName) {
        if (TextUtils.isEmpty(domainName)) {
            return;
        }
        UrlProtector.setDomain(domainName);
        UrlProtector.flushDomainToPersistence(ContextHolder.context);
    }
}
