package xcrash.obf;

import android.text.TextUtils;

/**
 * Appends extra info (such as the script stack) to the tombstone of the crash being handled.
 */
public class ExtraInfoManager {
    private static final ExtraInfoManager instance = new ExtraInfoManager();

    public static ExtraInfoManager getInstance() {
        return instance;
    }

    public void add(String info) {
        String logPath = CrashRecorder.getInstance().logPath;
        if (!TextUtils.isEmpty(logPath) && !TextUtils.isEmpty(info)) {
            FileUtil.appendSection(logPath, "custom info", info);
        }
    }
}
