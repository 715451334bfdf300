// Stand-in for the renamed crash library's crash-start callback.
package xcrash.callback;

public interface CrashHandleCallback {
    void onCrashHandleStart();
}
