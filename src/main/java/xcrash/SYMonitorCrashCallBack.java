package xcrash;

public interface SYMonitorCrashCallBack {
    void crashCallBack(String code, String msg, boolean enabled);
}
