/*
 * Singleton entry point for crash monitoring. init stores the appid, sets up the context holder
 * and activity tracking, and records the start time, then asks CrashConfig to load configuration
 * for the domain. Only when that reports ready are crash capture, the upload listener and the
 * lifecycle tracker installed, and the caller told whether monitoring is enabled. Error reports
 * pass an enabled check and a per-type rate limit, then run on the shared thread pool. Because
 * onReady reads crashHandleCallback when it fires, setDefaultCrashHandleCallback must be called
 * before configuration finishes loading.
 */
package xcrash;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taldalia.game.utils.ThreadPoolManager;

import xcrash.callback.CrashHandleCallback;
import xcrash.obf.ActivityLifecycleTracker;
import xcrash.obf.ActivityUtil;
import xcrash.obf.ConfigInitListener;
import xcrash.obf.ContextHolder;
import xcrash.obf.CrashConfig;
import xcrash.obf.CrashFileDumper;
import xcrash.obf.CrashLogHandler;
import xcrash.obf.ErrorReporter;
import xcrash.obf.ExpandJsonManager;
import xcrash.obf.ExtraInfoManager;
import xcrash.obf.LogUtil;
import xcrash.obf.LogcatCollector;
import xcrash.obf.XCrashInitializer;

public class SYMonitorCrash {
    /**
     * volatile is what makes the double-checked locking in getInstance hold, so no thread sees a
     * half-built instance.
     */
    private static volatile SYMonitorCrash instance;
    private final String TAG = "SYMonitorCrash";

    /**
     * Starts empty; getAccountId turns a null set through setAccountId back into an empty string.
     */
    private String accountId = "";
    private boolean isSimulator = false;  // 默认为真机环境
    /**
     * Seconds, not milliseconds, and 0 until init passes the appid check.
     */
    public long startAppTime = 0;
    private String appid = ""; // APPID

    private final ExpandJsonManager expandJsonManager = new ExpandJsonManager();
    private final CrashLogHandler crashLogHandler;
    private final CrashFileDumper crashFileDumper;
    private final ActivityLifecycleTracker lifecycleTracker;
    private final XCrashInitializer xCrashInitializer;

    /**
     * Read only inside onReady, so a callback set after configuration is ready never reaches the
     * crash initializer.
     */
    private CrashHandleCallback crashHandleCallback;

    private SYMonitorCrash() {
        crashLogHandler = new CrashLogHandler();
        crashFileDumper = new CrashFileDumper();
        lifecycleTracker = new ActivityLifecycleTracker();
        // The initializer shares the dumper and log handler instances held here rather than
        // creating its own.
        xCrashInitializer = new XCrashInitializer(crashFileDumper, crashLogHandler);
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * racing threads from both constructing one.
     */
    public static SYMonitorCrash getInstance() {
        if (instance == null) {
            synchronized (SYMonitorCrash.class) {
                if (instance == null) {
                    instance = new SYMonitorCrash();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化必要的上下文和Activity监听
     */
    private void initializeBaseComponents(Application application) {
        try {
            // The base context is stored, not the Application itself.
            ContextHolder.init(application.getBaseContext());
            ActivityUtil.getInstance().register(application);
        } catch (Exception e) {
            // A failure here is only logged and init goes on to load configuration.
            LogUtil.error(TAG, "initializeBaseComponents failed", e);
        }
    }

    public void addCustomExtraInfo(String str){
        ExtraInfoManager.getInstance().add(str);
    }

    public String getAccountId() {
        // Null or empty both yield an empty string, so callers never receive null.
        if (TextUtils.isEmpty(accountId)){
            accountId = "";
        }
        return accountId;
    }

    public String getAppid(){
        return appid;
    }

    public String getExpandJson() {
        return expandJsonManager.getExpandJson();
    }

    public String getExtendValue(String key){
        return expandJsonManager.getExtendValue(key);
    }


    /**
     * 带回调和appid的初始化方法
     */
    public void init(Application application, String appid, String domainName, final SYMonitorCrashCallBack callBack) {
        // A null or empty appid returns before anything is set up, leaving the earlier appid,
        // start time and all listeners untouched.
        if (TextUtils.isEmpty(appid)){
            return;
        }
        this.appid = appid;
        initializeBaseComponents(application);
        // Integer division drops the milliseconds, e.g. 12345 ms becomes 12.
        startAppTime = System.currentTimeMillis() / 1000;
        // Everything below waits for configuration, so an error reported before onReady is dropped
        // by the enabled check.
        CrashConfig.getInstance().init(application, domainName, new ConfigInitListener() {
            @Override
            public void onReady() {
                // Uploads go through sendErrorMessage, so crash results obey the same enabled
                // check and rate limit as manual reports.
                xCrashInitializer.initialize(application, crashHandleCallback, new XCrashInitializer.UploadListener() {
                    @Override
                    public void onResult(Context context, String errType, String errorMessage, String crash, String expandJson) {
                        // 发送异常消息
                        sendErrorMessage(context, errType, errorMessage, crash, expandJson);
                    }
                });

                // 注册Activity生命周期监听
                lifecycleTracker.register(application);

                // 回调
                if (callBack != null) {
                    // The first two arguments are always empty here; only the enabled flag carries
                    // information.
                    callBack.crashCallBack("", "", CrashConfig.getInstance().isEnabled());
                }
            }

            // On failure nothing is installed and the caller's callback is never invoked.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Passes a null domain name on to CrashConfig.
     */
    public void init(Application application, String appid, final SYMonitorCrashCallBack callBack){
        // 不传域名时调用的这个函数
        init(application, appid, null, callBack);
    }

    /**
     * 旧的初始化方法，仅提示该方法已升级
     */
    public void init(Application application, final SYMonitorCrashCallBack callBack) {
        // Initializes nothing; it only shows a long toast, and a null application does nothing at
        // all.
        if (application != null) {
            Toast.makeText(application.getBaseContext(), "该初始化方法已升级，请联系技术更新介入", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 是否模拟器环境
     */
    public boolean isSimulator() {
        return isSimulator;
    }

    /**
     * 发送错误消息（不带堆栈信息）
     */
    public void sendErrorMessage(Context context, String errType, String logType, String errorMessage) {
        // 检查是否启用异常监控
        if (!CrashConfig.getInstance().isEnabled()) {
            // Disabled monitoring returns before the rate limiter is consulted, so a suppressed
            // call is not counted.
            return;
        }

        // 频率限制检查 - 避免短时间内重复上报相同错误
        if (ErrorReporter.getInstance().isRateLimited(errType, logType)) {
            // The limit is keyed on the errType and logType pair and is checked on the caller's
            // thread before any task is queued.
            return;
        }

        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                // An empty string is sent in place of a stack trace.
                ErrorReporter.getInstance().report(context, errType, logType, errorMessage, "");
            }
        });
    }

    /**
     * 发送错误消息（带堆栈信息）
     */
    public void sendErrorMessage(Context context, String errType, String logType, String errorMessage, String crash) {
        // 检查是否启用异常监控
        if (!CrashConfig.getInstance().isEnabled()) {
            return;
        }

        // 频率限制检查 - 避免短时间内重复上报相同错误
        if (ErrorReporter.getInstance().isRateLimited(errType, logType)) {
            return;
        }

        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                // Same path as the four-argument form, but the stack trace is passed through.
                ErrorReporter.getInstance().report(context, errType, logType, errorMessage, crash);
            }
        });
    }

    /**
     * 发送Logcat消息
     */
    public void sendLogcatMessage(final Context context, String errType, String logType, String errorMessage) {
        // Unlike sendErrorMessage, there is no enabled check or rate limit; logcat is collected
        // first, then the report is sent within the same pooled task.
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                LogcatCollector.getInstance().collect(context);
                ErrorReporter.getInstance().report(context, errType, logType, errorMessage, "");
            }
        });
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setDefaultCrashHandleCallback(CrashHandleCallback callback) {
        this.crashHandleCallback = callback;
    }

    public void setDomainName(String domainName) {
        CrashConfig.getInstance().setDomainName(domainName);
    }

    public void setExpandJson(String key, int value){
        expandJsonManager.setExpandJson(key, value);
    }

    public void setSimulator(boolean simulator) {
        isSimulator = simulator;
    }

}
