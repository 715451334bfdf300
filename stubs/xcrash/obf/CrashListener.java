// Stand-in for the renamed crash library's crash callback (log path of the tombstone, emergency text).
package xcrash.obf;

public interface CrashListener {
    void onCrash(String logPath, String emergency);
}
