package com.taldalia.game.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taldalia.game.bean.AppInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Process-wide cache of the installed-package list. It is filled at most once per process, and
 * every reader goes through the static fields below.
 */
public class PackageInfoUtils {

    /**
     * Replaced, never mutated, outside the lock. Readers get copies, so a caller cannot change the
     * cache.
     */
    private static List<AppInfo> appInfos = new ArrayList<AppInfo>();

    /**
     * Text form of the whole installed-package list, system packages included. isAppExist searches
     * it as plain text.
     */
    public static String packageInfos = "";
    private static final Object APP_LIST_LOCK = new Object();
    /**
     * Set before the query runs, so a failed or empty query is not retried during this process.
     */
    private static volatile boolean sAppListAttemptedThisLaunch = false;
    /**
     * True only when the query produced a non-empty package string.
     */
    private static volatile boolean sAppListLoadedSuccess = false;

    /**
     * Returns true on the first camera that faces the requested way. Below SDK 9 it returns false
     * without querying the camera API.
     */
    private static boolean checkCameraFacing(int facing) {
        if (getSdkVersion() < 9) {
            return false;
        }
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;

    }

    /**
     * Reads only the cached list and never starts a load. Returns "" for an unknown key, an
     * unmatched package, or an empty cache. Only non-system apps are cached, so a system-installed
     * match is never found.
     */
    public static String getAppInstallTime(Context context, String key) {

        if (null != appInfos && appInfos.size() > 0) {
            for (int n = 0; n < appInfos.size(); n++) {
                if ("wechat".equals(key)) {
                    if ("com.tencent.mm".equals(appInfos.get(n).package_name)) {
                        return String.valueOf(appInfos.get(n).firstInstallTime);
                    }

                } else if ("qq".equals(key)) {
                    if ("com.tencent.mobileqq".equals(appInfos.get(n).package_name)) {
                        return String.valueOf(appInfos.get(n).firstInstallTime);
                    }

                } else if ("zhifubao".equals(key)) {
                    if ("com.eg.android.AlipayGphone".equals(appInfos.get(n).package_name)) {
                        return String.valueOf(appInfos.get(n).firstInstallTime);
                    }

                } else if ("taobao".equals(key)) {
                    if ("com.taobao.taobao".equals(appInfos.get(n).package_name)) {
                        return String.valueOf(appInfos.get(n).firstInstallTime);
                    }

                } else if ("application".equals(key)) {
                    // Brands with no store mapping give "", so this key never matches for them.
                    if (!TextUtils.isEmpty(getBrandToPackage())) {
                        if (getBrandToPackage().equals(appInfos.get(n).package_name)) {
                            return String.valueOf(appInfos.get(n).firstInstallTime);
                        }
                    }

                } else if ("oneself".equals(key)) {
                    if (context.getPackageName().equals(appInfos.get(n).package_name)) {
                        return String.valueOf(appInfos.get(n).firstInstallTime);
                    }

                }
            }
        }
        return "";
    }

    /**
     * 手机类型对应的应用市场包名
     */
    private static String getBrandToPackage() {
        // Brand comparison ignores case. Unlisted brands and several listed ones map to "".
        String deviceBrand = SystemUtil.getDeviceBrand();
        if ("huawei".equalsIgnoreCase(deviceBrand)) {
            return "com.huawei.appmarket";
        } else if ("Meizu".equalsIgnoreCase(deviceBrand)) {
            return "com.meizu.mstore";
        } else if ("Xiaomi".equalsIgnoreCase(deviceBrand)) {
            return "com.xiaomi.market";
        } else if ("Sony".equalsIgnoreCase(deviceBrand)) {
            return "";
        } else if ("OPPO".equalsIgnoreCase(deviceBrand)) {
            return "com.oppo.market";
        } else if ("LG".equalsIgnoreCase(deviceBrand)) {
            return "";
        } else if ("vivo".equalsIgnoreCase(deviceBrand)) {
            return "com.bbk.appstore";
        } else if ("samsung".equalsIgnoreCase(deviceBrand)) {
            return "com.sec.android.app.samsungapps";
        } else if ("Letv".equalsIgnoreCase(deviceBrand)) {
            return "";
        } else if ("ZTE".equalsIgnoreCase(deviceBrand)) {
            return "zte.com.market";
        } else if ("YuLong".equalsIgnoreCase(deviceBrand)) {
            return "com.yulong.android.coolmart";
        } else if ("LENOVO".equalsIgnoreCase(deviceBrand)) {
            return "com.lenovo.leos.appstore";
        } else {
            return "";
        }
    }

    /**
     * Each value after the first is preceded by "," and a newline.
     */
    public static String getBuildManager() {
        StringBuilder info = new StringBuilder();
        info.append("基本信息：" + Build.USER);
        info.append(",\n" + Build.BOARD);
        info.append(",\n" + Build.DEVICE);
        info.append(",\n" + Build.MODEL);
        info.append(",\n" + Build.HARDWARE);
        info.append(",\n" + Build.PRODUCT);
        info.append(",\n" + Build.MANUFACTURER);
        info.append(",\n" + Build.BRAND);
        info.append(",\n" + Build.FINGERPRINT);
        info.append(",\n基板名称" + Build.BOARD);
        info.append(",\n程序版本号" + Build.BOOTLOADER);
        getBaseband_Ver();
        return info.toString();
    }

    public static void getDetailsWifiInfo(Context context) {
        String ipaddress;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        ipaddress = new StringBuilder().append(ip & 0xFF).append(".").append(
                (ip >> 8) & 0xFF).append(".").append((ip >> 16) & 0xFF).append(
                ".").append((ip >> 24) & 0xFF).toString();
        String bssid = wifiInfo.getBSSID();
        String ssid = wifiInfo.getSSID();
        String macAddress = wifiInfo.getMacAddress();
        int networkId = wifiInfo.getNetworkId();
        int speed = wifiInfo.getLinkSpeed();
        int rssi = wifiInfo.getRssi();
        String supplicantState = Objects.toString(wifiInfo.getSupplicantState());
        String toString = Objects.toString(wifiInfo);
    }

    /**
     * Returns "" for a null context or when the permission switch is closed. Otherwise it loads
     * once and then returns the cached text, which may be "".
     */
    public static String getPackageInfos(Context context) {
        if (context == null) {
            return "";
        }

        if (PermissionControlUtils.isPermissionClose(context)) {
            return "";
        }
        if (!hasTriedGetPackagesThisLaunch()) {
            getPackages(context);
        }
        return packageInfos != null ? packageInfos : "";
    }

    /**
     * Double-checked load. The volatile flag lets later calls skip the lock, and the second check
     * inside the lock stops two threads from both querying. Every return is a fresh copy of the
     * cache.
     */
    public static List<AppInfo> getPackages(Context context) {
        if (context == null) {
            return new ArrayList<AppInfo>();
        }
        if (PermissionControlUtils.isPermissionClose(context)) {
            return new ArrayList<AppInfo>();
        }

        if (sAppListAttemptedThisLaunch) {
            return new ArrayList<AppInfo>(appInfos);
        }

        synchronized (APP_LIST_LOCK) {
            if (sAppListAttemptedThisLaunch) {
                return new ArrayList<AppInfo>(appInfos);
            }
            sAppListAttemptedThisLaunch = true;

            // Cleared before querying, so an exception leaves empty results rather than stale
            // ones.
            appInfos = new ArrayList<AppInfo>();
            packageInfos = "";
            try {
                PackageManager manager = context.getPackageManager();
                List<PackageInfo> packages = manager.getInstalledPackages(0);
                // Built from the unfiltered list, so it covers system packages that appInfos
                // leaves out.
                packageInfos = packages == null ? "" : packages.toString();
                if (packages != null) {
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo packageInfo = packages.get(i);
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        // Keeps only packages without FLAG_SYSTEM.
                        if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            AppInfo temp = new AppInfo();
                            temp.label = appInfo.loadLabel(manager).toString();
                            temp.package_name = appInfo.packageName;
                            temp.firstInstallTime = packageInfo.firstInstallTime;
                            temp.lastUpdateTime = packageInfo.lastUpdateTime;
                            appInfos.add(temp);
                        }
                    }
                }
                // Judged on the string, not the filtered list, so a device with only system apps
                // still counts as loaded.
                sAppListLoadedSuccess = !TextUtils.isEmpty(packageInfos);
            } catch (Exception e) {
                // The flag stays set, so the partial or empty results remain for the rest of the
                // process.
                sAppListLoadedSuccess = false;
            }
            return new ArrayList<AppInfo>(appInfos);

        }

    }

    /**
     * Loads on first use. After that it copies whatever is cached without querying again.
     */
    public static List<AppInfo> getPackagesInfo(Context context) {
        if (context == null) {
            return new ArrayList<AppInfo>();
        }
        if (PermissionControlUtils.isPermissionClose(context)) {
            return new ArrayList<AppInfo>();
        }
        if (!hasTriedGetPackagesThisLaunch()) {
            return getPackages(context);
        }
        return new ArrayList<AppInfo>(appInfos);
    }

    /**
     * 获取系统属性值
     */
    public static String getPropertyVal(String propName) {
        // Returns null when the property lookup fails or yields no value.
        String property = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            Object ret = method.invoke(null, propName);
            if (ret != null) {
                property = (String) ret;
            }
        } catch (Throwable ignored) {
        }
        return property;

    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    public static boolean hasFrontFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasTriedGetPackagesThisLaunch() {
        return sAppListAttemptedThisLaunch;
    }

    /**
     * 检测已获取的安装包信息中是否包含指定内容。
     *
     * @return true 包含，false 不包含
     */
    public static boolean isAppExist(String appName) {
        // Substring match, so a partial name also matches. A null name makes contains throw, which
        // is caught and gives false. Before any load this returns false.
        try {
            if (!TextUtils.isEmpty(packageInfos) && packageInfos.contains(appName)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAppListLoadedSuccess() {
        return sAppListLoadedSuccess;
    }

    /**
     * 手机电池信息监控
     */
    public static void monitorBatteryState(Context context) {
        BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int status = intent.getIntExtra("status", -1);
                int health = intent.getIntExtra("health", -1);
                // Guards against a missing extra (-1) and a zero scale. For example, level 45 of
                // scale 100 gives 45.
                if (level >= 0 && scale > 0) {
                    int battery = level * 100 / scale;
                }
            }

        };
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryInfoReceiver, batteryFilter);
    }

    public static void readPro() {
        try {
            String[] args = {"/system/bin/cat", "/proc/diskstats"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            readLine = sb.toString().toLowerCase();
        } catch (Exception e) {
        }
    }

    /**
     * Returns "no message" when the property is absent and "" when the reflective call fails.
     */
    public static String getBaseband_Ver() {
        String Version = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Object invoker = cl.newInstance();
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});

            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});

            Version = (String) result;
        } catch (Exception localException) {
        }
        return Version;

    }

    /**
     * A thrown exception, such as a missing permission, stops appending and returns the text built
     * so far.
     */
    public static String getTelManager(Context context) {
        String info = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            info = "获取手机设备编号：" + tm.getDeviceSoftwareVersion();
            // getImei exists only from API 26.
            if (Build.VERSION.SDK_INT >= 26) {
                info += "\n获取手机imei:" + tm.getImei();
            }
            // getDataNetworkType exists only from API 24.
            if (Build.VERSION.SDK_INT >= 24) {
                info += "\n获取网络类型:" + tm.getDataNetworkType();
            }
            info += "\n获取手机imsi:" + tm.getSubscriberId();
            info += "\n获取手机sim卡提供商的国家代码:" + tm.getSimCountryIso();
            info += "\n获取手机sim卡序列号:" + tm.getSimSerialNumber();
            info += "\n获取手机运营商代号:" + tm.getNetworkOperatorName();
            info += "\n获取设备当前位置:" + tm.getAllCellInfo();
            info += "\n获取手机类型:" + tm.getPhoneType();
            info += "\n获取手机号码:" + tm.getLine1Number();
            info += "\n获取国际长途区号:" + tm.getNetworkCountryIso();
            info += "\n获取数据链接状态:" + tm.getDataState();
            info += "\n程序版本号: " + Build.BOOTLOADER;
            info += "\n基板名称：" + Build.BOARD;
        } catch (Exception e) {
        }

        return info;

    }

}
