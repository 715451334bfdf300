package xcrash.obf;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Collects this process's recent logcat lines for the next error report.
 */
public class LogcatCollector {
    private static final LogcatCollector instance = new LogcatCollector();
    private String logcat = "";

    public static LogcatCollector getInstance() {
        return instance;
    }

    public synchronized void collect(Context context) {
        StringBuilder out = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "500",
                    "--pid=" + android.os.Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            LogUtil.error("LogcatCollector", "collect failed", e);
        }
        logcat = out.toString();
    }

    public synchronized String take() {
        String result = logcat;
        logcat = "";
        return result;
    }
}
