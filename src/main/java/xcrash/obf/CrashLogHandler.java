/*
 * Parses crash and ANR log files on the caller's thread, then hands reporting and deletion to a
 * pooled background task. sendThenDeleteCrashLog records each path in handlingLogs so that one
 * file is handled by at most one task at a time. The entry is cleared when the task ends or cannot
 * be queued. Inside the task, paths containing "anr" go to the CrashListener with the "other
 * threads" value and are deleted. Other paths report file info and go to
 * CrashReportManager.handleCrash. sendThenDeleteAnrLog runs the ANR branch without that duplicate
 * guard.
 */
package xcrash.obf;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.utils.ThreadPoolManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理crash、anr日志，解析并调用客户端callback
 */
public class CrashLogHandler {

    /**
     * Works as a set of paths in progress, keyed and valued by the full path. It is a
     * ConcurrentHashMap so the worker task can remove entries without taking the lock.
     */
    public final Map<String, String> handlingLogs = new ConcurrentHashMap<>();

    public interface CrashListener {
        void onCrash(final Context context, String javaStack, String nativeStack, String threadName, String pid);
    }

    /**
     * Returns the live map itself, so callers see and affect the same in-progress set.
     */
    public static Map<String, String> getHandlingLogs(CrashLogHandler handler) {
        return handler.handlingLogs;
    }

    public void sendThenDeleteCrashLog(final Context context, final String fullPath, final String emergency, final CrashListener crashListener) {
        // When crash logging is off, the file is left on disk, unlike the ANR method, which
        // deletes it.
        if (!CrashReportManager.getInstance().isCrashLogEnabled()) {
            return;
        }

        // The check and the put run under one lock, so two callers with the same path cannot both
        // get past here.
        synchronized (handlingLogs) {
            if (handlingLogs.containsKey(fullPath)) {
                return;
            } else {
                handlingLogs.put(fullPath, fullPath);
            }
        }

        // pre-parse log
        Map<String, String> parsedLog;
        try {
            // Parsing runs before queuing. On failure, preParsedLog is null: an ANR path is then
            // deleted with no callback, and a crash path is neither reported nor deleted by this
            // task.
            parsedLog = CrashLogParser.parse(fullPath, emergency);
        } catch (Exception e) {
            LogUtil.error("CrashLogHandler", "sendThenDeleteCrashLog: parse failed", e);
            parsedLog = null;
        }
        final Map<String, String> preParsedLog = parsedLog;
        try {
            ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This is a plain substring test, so "anr" anywhere in the path, even in a
                        // directory name, selects the ANR branch.
                        if (fullPath.contains("anr")) {
                            if (!CrashReportManager.getInstance().isAnrEnabled()) {
                                FileUtil.deleteFile(fullPath);
                                handlingLogs.remove(fullPath);
                                return;
                            }

                            if (preParsedLog != null) {
                                String threadName = preParsedLog.get("other threads");
                                if (!TextUtils.isEmpty(threadName) && crashListener != null) {
                                    // The exception strings and the pid "10" are fixed values;
                                    // only the thread name comes from the parsed log.
                                    crashListener.onCrash(context, "ANR_EXCEPTION", "ANR_ANDROID_EXCEPTION", threadName, "10");
                                }
                            }
                            FileUtil.deleteFile(fullPath);
                        } else {
                            if (preParsedLog != null) {
                                String soName = preParsedLog.get("file_info");
                                String soMd5Key = preParsedLog.get("file_name");
                                if (!TextUtils.isEmpty(soName) && !TextUtils.isEmpty(soMd5Key)) {
                                    // Reported only when both values are non-empty, and both are
                                    // trimmed first.
                                    FileInfoReporter.getInstance().report(context, soName.trim(), soMd5Key.trim());
                                }

                                CrashReportManager.getInstance().handleCrash(context, preParsedLog, fullPath, emergency, true);
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.error("CrashLogHandler", "sendThenDeleteCrashLog: run failed", e);
                    } finally {
                        // Runs whichever branch was taken, so the same path can be handled again
                        // by a later call.
                        handlingLogs.remove(fullPath);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.error("CrashLogHandler", "sendThenDeleteCrashLog: putExecutableTasks failed", e);
            // If the pool refuses the task, the entry is cleared so a later call for this path is
            // not ignored forever.
            handlingLogs.remove(fullPath);
        }
    }

    public void sendThenDeleteAnrLog(final Context context, final String fullPath, final String emergency, final CrashListener crashListener) {
        // When ANR reporting is off, the file is deleted at once and nothing is parsed or queued.
        if (!CrashReportManager.getInstance().isAnrEnabled()) {
            FileUtil.deleteFile(fullPath);
            return;
        }

        //pre-parse log
        Map<String, String> parsedLog;
        try {
            parsedLog = CrashLogParser.parse(fullPath, emergency);
        } catch (Exception e) {
            LogUtil.error("CrashLogHandler", "sendThenDeleteAnrLog: parse failed", e);
            parsedLog = null;
        }
        final Map<String, String> preParsedLog = parsedLog;

        try {
            // There is no handlingLogs check here, so repeated calls for one path can queue
            // several tasks for it.
            ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A path without "anr" is neither reported nor deleted by this task.
                        if (fullPath.contains("anr")) {
                            if (preParsedLog != null) {
                                String threadName = preParsedLog.get("other threads");
                                if (!TextUtils.isEmpty(threadName) && crashListener != null) {
                                    crashListener.onCrash(context, "ANR_EXCEPTION", "ANR_ANDROID_EXCEPTION", threadName, "10");
                                }
                            }
                            FileUtil.deleteFile(fullPath);
                        }
                    } catch (Exception e) {
                        LogUtil.error("CrashLogHandler", "sendThenDeleteAnrLog: run failed", e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.error("CrashLogHandler", "sendThenDeleteAnrLog: putExecutableTasks failed", e);
        }
    }
}
