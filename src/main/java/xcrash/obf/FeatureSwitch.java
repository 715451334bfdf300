package xcrash.obf;

public class FeatureSwitch {
    public static boolean isJavaCrashEnabled() {
        return CrashConfig.getInstance().flag("java_crash");
    }
}
