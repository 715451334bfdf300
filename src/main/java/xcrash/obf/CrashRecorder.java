package xcrash.obf;

/**
 * Holds the tombstone of the crash being handled, so extra info can be appended to it.
 */
public class CrashRecorder {
    private static final CrashRecorder instance = new CrashRecorder();

    public volatile String logPath;

    public static CrashRecorder getInstance() {
        return instance;
    }

    public void recordCrash(String logPath) {
        this.logPath = logPath;
    }
}
