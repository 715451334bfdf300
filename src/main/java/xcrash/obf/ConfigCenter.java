package xcrash.obf;

public class ConfigCenter {
    private static final ConfigCenter instance = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return instance;
    }

    public boolean isUploadEnabled() {
        return CrashConfig.getInstance().flag("upload");
    }

    public boolean isUploadAllowed() {
        return !xcrash.SYMonitorCrash.getInstance().isSimulator() || CrashConfig.getInstance().flag("simulator_upload");
    }
}
