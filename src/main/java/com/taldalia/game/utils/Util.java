package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.taldalia.game.config.LeLanConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

public class Util {

    private static final String CHANNEL_CONFIG = "lelan_channel_config.json";

    public static boolean isTablet = false;

    public static boolean isTabletWithGetResource(Context context) {
        isTablet = SystemUtil.isPad(context);
        return isTablet;
    }

    public static int getIntDataFromXML(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static String getStringDataFromXML(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String initADConfig(Context context) {
        return getADChannelIDFromJSON(context);
    }

    public static String getADChannelIDFromJSON(Context context) {
        return getChannelConfig(context).optString("ad_channel_id", "0");
    }

    public static String getChannelIdFromJSON(Context context) {
        return getChannelConfig(context).optString("channel_id", "0");
    }

    public static String getADExtensionFromJSON(Context context) {
        return getChannelConfig(context).optString("ad_extension", "");
    }

    public static String getTaldaLiaAppID(Context context) {
        return getStringDataFromXML(context, "TaldaLia_AppID");
    }

    public static String getTaldaLiaChannelID(Context context) {
        return getStringDataFromXML(context, "TaldaLia_Channel");
    }

    public static String getTaldaLiaSubChannelID(Context context) {
        return getStringDataFromXML(context, "TaldaLia_Sub_Channel");
    }

    public static String getAppKey(Context context) {
        return getStringDataFromXML(context, "TaldaLia_AppKey");
    }

    public static String getOaid() {
        return LeLanConfig.oaid;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static String getImei(Context context) {
        return MobileInfoUtil.getIMEI(context);
    }

    public static String getAddress(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location.getLatitude() + "," + location.getLongitude();
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getSystemStartupTime() {
        return SystemUtil.getTimes();
    }

    public static String getInputList(Context context) {
        StringBuilder list = new StringBuilder();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            for (InputMethodInfo info : manager.getInputMethodList()) {
                list.append(list.length() == 0 ? "" : ",").append(info.getId());
            }
        }
        return list.toString();
    }

    public static String getConnectWifiSsid(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ssid = manager.getConnectionInfo().getSSID();
            return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static int batteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int scale = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        return scale <= 0 ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
    }

    public static int getSystemBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static int getMaxBrightness(Context context) {
        int id = context.getResources().getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        return id == 0 ? 255 : context.getResources().getInteger(id);
    }

    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static JSONObject getChannelConfig(Context context) {
        try (InputStream in = context.getAssets().open(CHANNEL_CONFIG)) {
            return new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static void changeSharePreferencesPassword(Activity activity, String password) {
        SelectPhone user = UserUtils.getInstance().getThisUser(activity, LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        if (user != null) {
            user.setPassword(password);
            UserUtils.getInstance().saveLoginData(activity, user);
        }
    }
}
