// Stand-in for the renamed crash library: captures Java crashes through the default uncaught-exception handler into tombstone files and calls the Java callback.
package xcrash;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xcrash.obf.CrashListener;

public final class XCrash {
    public static volatile File tombstoneDir;
    static volatile InitParameters params;
    static volatile String packageName;
    static final long startTime = System.currentTimeMillis();
    static boolean installed;

    public static synchronized int init(Context context, InitParameters initParameters) {
        params = initParameters;
        packageName = context.getPackageName();
        String dir = initParameters.logDir != null ? initParameters.logDir : context.getFilesDir().getAbsolutePath();
        tombstoneDir = new File(dir, "tombstones");
        tombstoneDir.mkdirs();
        if (!installed) {
            installed = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                handleJavaCrash(thread, throwable);
                if (params.javaRethrow && previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            });
        }
        return 0;
    }

    static void handleJavaCrash(Thread thread, Throwable throwable) {
        InitParameters p = params;
        long now = System.currentTimeMillis();
        File file = new File(tombstoneDir, "tombstone_" + String.format(Locale.US, "%020d", now * 1000 + System.nanoTime() % 1000)
                + "_" + p.appVersion + "__" + packageName + ".java.xcrash");
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        String text = "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n"
                + "Crash type: 'java'\n"
                + "Start time: '" + format.format(new Date(startTime)) + "'\n"
                + "Crash time: '" + format.format(new Date(now)) + "'\n"
                + "App version: '" + p.appVersion + "'\n"
                + "pid: '" + android.os.Process.myPid() + "'\n"
                + "pname: '" + packageName + "'\n"
                + "tname: '" + thread.getName() + "'\n"
                + "\njava stacktrace:\n" + stack.toString().replaceAll("\n\\s*\n", "\n") + "\n";
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return;
        }
        if (p.javaCallback != null) {
            try {
                p.javaCallback.onCrash(file.getAbsolutePath(), null);
            } catch (Exception ignored) {
            }
        }
    }

    public static class InitParameters {
        String appVersion;
        boolean javaRethrow = true;
        String logDir;
        CrashListener javaCallback;
        CrashListener nativeCallback;
        CrashListener anrCallback;

        public InitParameters xcrash_obf_class_002(String appVersion) { this.appVersion = appVersion; return this; }
        public InitParameters xcrash_obf_class_002(boolean anrRethrow) { return this; }
        public InitParameters xcrash_obf_class_002(int anrLogCountMax) { return this; }
        public InitParameters xcrash_obf_class_002(CrashListener anrCallback) { this.anrCallback = anrCallback; return this; }
        public InitParameters xcrash_obf_class_003(int javaDumpAllThreadsCountMax) { return this; }
        public InitParameters xcrash_obf_class_003(boolean anrCheckProcessState) { return this; }
        public InitParameters xcrash_obf_class_003(String logDir) { this.logDir = logDir; return this; }
        public InitParameters xcrash_obf_class_003(CrashListener javaCallback) { this.javaCallback = javaCallback; return this; }
        public InitParameters xcrash_obf_class_004(boolean javaRethrow) { this.javaRethrow = javaRethrow; return this; }
        public InitParameters xcrash_obf_class_004(int javaLogCountMax) { return this; }
        public InitParameters xcrash_obf_class_004(CrashListener nativeCallback) { this.nativeCallback = nativeCallback; return this; }
        public InitParameters xcrash_obf_class_005(boolean nativeRethrow) { return this; }
        public InitParameters xcrash_obf_class_005(int logFileMaintainDelayMs) { return this; }
        public InitParameters xcrash_obf_class_006(int nativeDumpAllThreadsCountMax) { return this; }
        public InitParameters xcrash_obf_class_007(int nativeLogCountMax) { return this; }
        public InitParameters xcrash_obf_class_008(int placeholderCountMax) { return this; }
        public InitParameters xcrash_obf_class_009(int placeholderSizeKb) { return this; }
    }
}
