package xcrash.obf;

public interface ConfigInitListener {
    void onReady();

    void onFailed();
}
