package xcrash.obf;

import android.app.Application;

public class AppInfoHelper {
    public static String getAppInfo(Application application) {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "unknown";
        }
    }
}
