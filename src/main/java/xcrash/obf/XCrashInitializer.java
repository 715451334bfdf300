/*
 * Wires crash handling into the xCrash library and replays crash logs left from earlier runs.
 * initialize builds two listeners and passes both into one XCrash.InitParameters chain. The first
 * records the crash and dumps its file through reporter. The second hands a log to uploader and
 * relays the outcome to an UploadListener. XCrash.init runs only when ConfigCenter reports upload
 * as both enabled and allowed, but the delayed replay of pending files is scheduled either way.
 * The listeners and the replay task share the reporter and uploader fields.
 */
package xcrash.obf;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xcrash.XCrash;
import xcrash.callback.CrashHandleCallback;

/**
 * 初始化管理器 - 封装 xCrash 的初始化逻辑
 *
 */
public class XCrashInitializer {
    
    /**
     * 上传监听器
     */
    public interface UploadListener {
        /**
         * Receives what a CrashLogHandler.CrashListener reports, in the same order: that
         * callback's status arrives here as logType and its reason as result.
         */
        void onResult(Context context, String logType, String logPath, String result, String expire);
    }
    
    /**
     * Set once by the constructor and read later by the listeners and the delayed task, which may
     * run on other threads after initialize returns.
     */
    public final CrashFileDumper reporter;
    public final CrashLogHandler uploader;

    public XCrashInitializer(CrashFileDumper reporter, CrashLogHandler uploader) {
        this.reporter = reporter;
        this.uploader = uploader;
    }
    
    /**
     * 初始化 xCrash
     * 
     * @param application Application实例
     * @param callback 崩溃回调（可选）
     * @param uploadListener 上传结果监听器（可选）
     */
    public void initialize(Application application, CrashHandleCallback callback, UploadListener uploadListener) {
        final CrashListener crashListener = createCrashListener(application, callback);
        // The upload wrapper goes to createParams as its anrCallback argument, apart from the
        // crash listener.
        final CrashListener uploadListenerWrapper = createUploadListener(application, uploadListener);
        
        // 构建初始化参数
        XCrash.InitParameters params = createParams(application, crashListener, uploadListenerWrapper);
        
        // 如果启用上传且允许上传，初始化 xCrash
        if (ConfigCenter.getInstance().isUploadEnabled() && ConfigCenter.getInstance().isUploadAllowed()) {
            // When this is skipped no xCrash setup happens in this process, though the params
            // above were still built.
            XCrash.init(application, params);
        }
        
        // 延迟补传历史崩溃日志
        scheduleDelayedUpload(application, uploadListener);
    }
    
    /**
     * 创建崩溃监听器
     */
    public final CrashListener createCrashListener(final Application application, 
                                              final CrashHandleCallback crashCallback) {
        return new CrashListener() {
            @Override
            public void onCrash(final String logPath, final String emergency) {
                // Every exception is caught and logged, so onCrash never throws. The crash is
                // recorded first, then the callback is told handling has started, and the full
                // file is dumped only when FeatureSwitch allows it. A null crashCallback just
                // skips the notice.
                try {
                    // 记录崩溃
                    CrashRecorder.getInstance().recordCrash(logPath);
                    
                    // 通知崩溃开始
                    if (crashCallback != null) {
                        crashCallback.onCrashHandleStart();
                    }
                    
                    // 处理Java崩溃
                    if (FeatureSwitch.isJavaCrashEnabled()) {
                        reporter.dumpFullCrashFile(logPath);
                    }
                    
                } catch (Exception e) {
                    LogUtil.error("XCrashInitializer", "createCrashCallback: onCrash failed", e);
                }
            }
        };
    }
    
    /**
     * 创建上传监听器包装
     */
    public final CrashListener createUploadListener(final Application application,
                                               final UploadListener uploadListener) {
        return new CrashListener() {
            @Override
            public void onCrash(final String logPath, final String emergency) {
                uploadCrash(application.getBaseContext(), logPath, emergency, uploadListener);
            }
        };
    }
    
    /**
     * 创建初始化参数
     */
    public final XCrash.InitParameters createParams(Application application, 
                                               CrashListener javaCallback,
                                               CrashListener anrCallback) {
        XCrash.InitParameters params = new XCrash.InitParameters();
        // Each chained setter returns the params object, so the whole chain configures one
        // instance. javaCallback is handed to two setters, anrCallback to a third, and the cache
        // directory goes in as an absolute path string.
        params.xcrash_obf_class_002(AppInfoHelper.getAppInfo(application))
                .xcrash_obf_class_004(true)
                .xcrash_obf_class_004(10)
                .xcrash_obf_class_003(0)
                .xcrash_obf_class_005(true)
                .xcrash_obf_class_007(10)
                .xcrash_obf_class_006(0)
                .xcrash_obf_class_002(false)
                .xcrash_obf_class_003(true)
                .xcrash_obf_class_002(10)
                .xcrash_obf_class_008(0)
                .xcrash_obf_class_009(512)
                .xcrash_obf_class_003(application.getCacheDir().getAbsolutePath())
                .xcrash_obf_class_003(javaCallback)
                .xcrash_obf_class_004(javaCallback)
                .xcrash_obf_class_002(anrCallback)
                .xcrash_obf_class_005(1000);
        return params;
    }
    
    /**
     * 上传崩溃日志
     */
    public final void uploadCrash(Context context, String logPath, String emergency, final UploadListener listener) {
        // Adapts the handler's five-argument callback to UploadListener. With a null listener the
        // upload still runs and only the result is dropped.
        uploader.sendThenDeleteAnrLog(context, logPath, emergency, new CrashLogHandler.CrashListener() {
            @Override
            public void onCrash(Context ctx, String status, String uploadLogPath, String reason, String expire) {
                if (listener != null) {
                    listener.onResult(ctx, status, uploadLogPath, reason, expire);
                }
            }
        });
    }
    
    /**
     * 延迟补传历史崩溃日志
     */
    public final void scheduleDelayedUpload(final Application application, final UploadListener listener) {
        // A new single-thread scheduler is made for each call and used for one task. The finally
        // block shuts it down, so its thread ends after the replay whether the replay succeeds or
        // throws.
        final ScheduledExecutorService scheduler = 
                Executors.newScheduledThreadPool(1);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null array means nothing is pending. Each file is sent with a null
                    // emergency value and its result is relayed on its own, so the listener can
                    // fire once per file.
                    File[] files = CrashFileManager.getPendingFiles();
                    if (files != null) {
                        for (File file : files) {
                            uploader.sendThenDeleteCrashLog(application.getBaseContext(), file.getAbsolutePath(), null, new CrashLogHandler.CrashListener() {
                                @Override
                                public void onCrash(Context ctx, String status, String uploadLogPath, String reason, String expire) {
                                    if (listener != null) {
                                        listener.onResult(ctx, status, uploadLogPath, reason, expire);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("XCrashInitializer", "scheduleDelayedCrashUpload: run failed", e);
                } finally {
                    scheduler.shutdown();
                }
            }
        }, 3, TimeUnit.SECONDS);
    }
}
