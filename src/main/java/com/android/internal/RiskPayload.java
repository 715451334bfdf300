package com.android.internal;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.utils.CheckManager;
import com.sy.check.plugin.utils.SYControlNativeMethod;
import com.sy.check.plugin.utils.SdkLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public final class RiskPayload {
    public static RiskPayload instance;

    /**
     * Double-checked lazy creation: the second null check inside the lock keeps two threads that
     * both saw null from each building an instance.
     */
    public static RiskPayload getInstance() {
        if (instance == null) {
            synchronized (RiskPayload.class) {
                if (instance == null) {
                    instance = new RiskPayload();
                }
            }
        }
        return instance;
    }

    // Invokes the host app's native helper by reflection; yields "" when it is missing or fails
    public static String callNativeUtils(Context context) {
        String result = "";
        try {
            Class<?> nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
            Method method = nativeUtilsClass.getMethod("hfuLfj", Context.class, String.class);
            // This needs a public no-argument constructor. Any reflection failure is caught and
            // printed, and the result stays empty.
            Object target = nativeUtilsClass.newInstance();
            method.setAccessible(true);
            // A null return from invoke throws on toString and is caught, so it also ends as an
            // empty result.
            result = method.invoke(target, context, "OZ6xVUjM5zaxIFV6L+TI5WHmMvKVSjVYpVzUQ53hIvZK48yYCazTj+CPHwQe5Zn/iEZM3ulv6sxwv8zsismOXEPb6Ve0JmxVXSdiBnCG0tpBC7kTFIthF/hFCr7OX/jK66pwUIlQ84yOEqa87fpozvfqYJm+MLIK0wGw6Zpr4Bkm9p7zCfww5vU2cH7JvfkjWSI3CBnlZgrZmyDXoaoOGGI9TcdX1RJqeuUnH9l6iNCjk0jVoIm5fttQ8vCaeO8x7ZJ/SOarwQ2JXioWuLbm/Sx4P0F2NJ6vwbsXlWojdRVa9e5jwbk/JDxxvX+zPZourcFgq4SAKQEzztb8PnKeBV9i3UVWk8p+Mb1mgY8YqNj2uQZEQmst0ErRqG/lojxCH6WfVGE7MeqP1oyuKGhjxN2lPtgsipFVOBHm+RN7dKhFVZn8ez0ZAMm0lYI5y88k6/+VujCfXgpMvp7TJzMQ15UcHXMOSyJkWObczeozdONMaCJq0kZIsT2bCFbiCJlTeRLYL6XdUsE5K/Hxxv257A==").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Serializes the map to JSON and passes it to PayloadEncoder.encode along with the native
     * helper's result. That second argument is empty when the helper is unavailable.
     */
    public static String encodeParams(Context context, HashMap<String, String> hashMap) {
        hashMap.size();
        JSONObject json = new JSONObject(hashMap);
        return PayloadEncoder.encode(json.toString(), callNativeUtils(context));
    }

    /**
     * Only the version, "b" and the encoded blob under "AAAA" are returned in clear form. A
     * throwable that escapes the per-field guards returns fallbackResult instead: that holds
     * extraId (empty when null) and the version, with no blob.
     */
    public static HashMap<String, String> buildDeviceInfo(Context context, String extraId) {
        HashMap<String, String> fallbackResult = new HashMap<>();
        fallbackResult.put("a", extraId != null ? extraId : "");
        fallbackResult.put("j", "2.4.0");
        try {
            HashMap<String, String> fields = new HashMap<>();
            // Unlike the fallback, "a" may be null here.
            fields.put("a", extraId);
            fields.put("b", DeviceIds.androidId());
            fields.put("c", "1");
            fields.put("d", Build.VERSION.RELEASE);
            fields.put("e", DeviceFacts.sdkLevel());
            fields.put("f", DeviceIds.fingerprint());
            // Each telephony read has its own try, so one failing lookup leaves only that field
            // empty and the rest are still collected.
            String networkOperator = "";
            try {
                TelephonyManager telephonyManager = DeviceIds.telephonyManager();
                if (telephonyManager != null) {
                    networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator == null) {
                        networkOperator = "";
                    }
                }
            } catch (Exception ignored) {
            }
            fields.put("g", networkOperator);
            String networkOperatorName = "";
            try {
                TelephonyManager telephonyManager = DeviceIds.telephonyManager();
                if (telephonyManager != null) {
                    networkOperatorName = telephonyManager.getNetworkOperatorName();
                    if (networkOperatorName == null) {
                        networkOperatorName = "";
                    }
                }
            } catch (Exception ignored) {
            }
            fields.put("h", networkOperatorName);
            fields.put("i", DeviceFacts.networkType());
            fields.put("j", "2.4.0");
            fields.put("k", DeviceIds.androidId());
            String bluetoothAddress = "";
            try {
                // The address is read only when RiskContext.context holds a context, and
                // the application context is preferred. On API 23 and above it comes from
                // HardwareAddresses.bluetoothAddress, and below that from the secure setting.
                Context appContext = RiskContext.context;
                if (appContext != null) {
                    Context applicationContext = appContext.getApplicationContext();
                    if (applicationContext != null) {
                        appContext = applicationContext;
                    }
                } else {
                    appContext = null;
                }
                if (appContext != null) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        bluetoothAddress = HardwareAddresses.bluetoothAddress(BluetoothAdapter.getDefaultAdapter());
                    } else {
                        bluetoothAddress = Settings.Secure.getString(appContext.getContentResolver(), "bluetooth_address");
                        if (bluetoothAddress == null) {
                            bluetoothAddress = "";
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            fields.put("l", bluetoothAddress);
            fields.put("m", HardwareAddresses.wifiAddress());
            // The network operator string is MCC followed by MNC, so "46001" gives mcc "460" and
            // mnc "01". A 3-character operator yields an mcc but no mnc, because the mnc check
            // needs more than 3 characters.
            String mnc = "";
            try {
                TelephonyManager telephonyManager = DeviceIds.telephonyManager();
                if (telephonyManager != null) {
                    String operator = telephonyManager.getNetworkOperator();
                    if (!TextUtils.isEmpty(operator) && operator.length() > 3) {
                        mnc = operator.substring(3);
                    }
                }
            } catch (Exception ignored) {
            }
            fields.put("n", mnc);
            String mcc = "";
            try {
                TelephonyManager telephonyManager = DeviceIds.telephonyManager();
                if (telephonyManager != null) {
                    String operator = telephonyManager.getNetworkOperator();
                    if (!TextUtils.isEmpty(operator) && operator.length() >= 3) {
                        mcc = operator.substring(0, 3);
                    }
                }
            } catch (Exception ignored) {
            }
            fields.put("o", mcc);
            fields.put("p", DeviceIds.simCountry());
            fields.put("q", DeviceFacts.kernelVersion());
            fields.put("r", LocaleInfo.locale().getLanguage());
            // Phone types not listed here leave the name empty.
            String phoneTypeName = "";
            try {
                TelephonyManager telephonyManager = DeviceIds.telephonyManager();
                if (telephonyManager != null) {
                    int phoneType = telephonyManager.getPhoneType();
                    if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                        phoneTypeName = "PHONE_TYPE_NONE";
                    } else if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                        phoneTypeName = "PHONE_TYPE_GSM";
                    } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                        phoneTypeName = "PHONE_TYPE_CDMA";
                    } else if (phoneType == TelephonyManager.PHONE_TYPE_SIP) {
                        phoneTypeName = "PHONE_TYPE_SIP";
                    }
                }
            } catch (Exception ignored) {
            }
            fields.put("s", phoneTypeName);
            StringBuilder phoneCountBuilder = new StringBuilder();
            // getPhoneCount exists only from API 23. Below that, or on any failure, "t" is "0".
            int phoneCount = 0;
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    Context currentContext = DeviceFacts.context();
                    TelephonyManager telephonyManager = currentContext == null ? null : (TelephonyManager) currentContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        phoneCount = telephonyManager.getPhoneCount();
                    }
                }
            } catch (Throwable ignored) {
            }
            phoneCountBuilder.append(phoneCount);
            phoneCountBuilder.append("");
            fields.put("t", phoneCountBuilder.toString());
            // The raw offset excludes daylight saving. For example, 19800000 ms gives 330 minutes
            // and "GMT+05:30", and -10800000 ms gives "GMT-03:00". Capacity 9 fits "GMT+hh:mm"
            // exactly.
            TimeZone timeZone = TimeZone.getDefault();
            int rawOffset = timeZone.getRawOffset() / 60000;
            char sign = '+';
            if (rawOffset < 0) {
                sign = '-';
                rawOffset = -rawOffset;
            }
            StringBuilder gmtBuilder = new StringBuilder(9);
            gmtBuilder.append("GMT");
            gmtBuilder.append(sign);
            String hours = Integer.toString(rawOffset / 60);
            for (int pad = 0; pad < 2 - hours.length(); pad++) {
                gmtBuilder.append('0');
            }
            gmtBuilder.append(hours);
            gmtBuilder.append(':');
            String minutes = Integer.toString(rawOffset % 60);
            for (int pad = 0; pad < 2 - minutes.length(); pad++) {
                gmtBuilder.append('0');
            }
            gmtBuilder.append(minutes);
            fields.put("u", gmtBuilder.toString());
            fields.put("v", LocaleInfo.locale().getISO3Country());
            fields.put("w", LocaleInfo.locale().getISO3Language());
            fields.put("x", LocaleInfo.locale().getDisplayLanguage());
            fields.put("y", DeviceIds.timeZone());
            // Wall-clock time minus time since boot gives the boot instant in epoch milliseconds.
            // For example, now 1,000,000 with 400,000 ms elapsed gives 600000.
            fields.put("z", "" + (System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() / 1000000)));
            StringBuilder hardwareKeysBuilder = new StringBuilder();
            // "A" is 1 when the device has a permanent menu key or a hardware back key.
            int hasHardwareKeys = 0;
            try {
                Context currentContext = DeviceFacts.context();
                if (currentContext != null) {
                    if (ViewConfiguration.get(currentContext).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) {
                        hasHardwareKeys = 1;
                    }
                }
            } catch (Throwable ignored) {
            }
            hardwareKeysBuilder.append(hasHardwareKeys);
            hardwareKeysBuilder.append("");
            fields.put("A", hardwareKeysBuilder.toString());
            StringBuilder ringerModeBuilder = new StringBuilder();
            // RINGER_MODE_SILENT is also 0, so a failed read cannot be told apart from silent
            // mode.
            int ringerMode = 0;
            try {
                Context currentContext = DeviceFacts.context();
                if (currentContext != null) {
                    AudioManager audioManager = (AudioManager) currentContext.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        ringerMode = audioManager.getRingerMode();
                    }
                }
            } catch (Throwable ignored) {
            }
            ringerModeBuilder.append(ringerMode);
            ringerModeBuilder.append("");
            fields.put("B", ringerModeBuilder.toString());
            fields.put("C", "" + DeviceFacts.accessibilityEnabled(context));
            fields.put("D", "0");
            fields.put("E", "" + DeviceFacts.debuggerConnected());
            fields.put("F", "" + DeviceFacts.adbEnabled());
            fields.put("G", "" + DeviceFacts.vpnActive());
            StringBuilder largeScreenBuilder = new StringBuilder();
            int largeScreen = 0;
            try {
                Context currentContext = DeviceFacts.context();
                // Masked size values 3 and 4 are SCREENLAYOUT_SIZE_LARGE and
                // SCREENLAYOUT_SIZE_XLARGE, so normal and small screens give 0.
                if (currentContext != null && (currentContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3) {
                    largeScreen = 1;
                }
            } catch (Throwable ignored) {
            }
            largeScreenBuilder.append(largeScreen);
            largeScreenBuilder.append("");
            fields.put("H", largeScreenBuilder.toString());
            fields.put("I", "" + DeviceFacts.suPresent());
            StringBuilder mockLocationBuilder = new StringBuilder();
            int mockLocation = 0;
            try {
                Context currentContext = DeviceFacts.context();
                // An unset setting defaults to 0, which reports mock location as off.
                if (currentContext != null && Settings.Secure.getInt(currentContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
                    mockLocation = 1;
                }
            } catch (Throwable ignored) {
            }
            mockLocationBuilder.append(mockLocation);
            mockLocationBuilder.append("");
            fields.put("J", mockLocationBuilder.toString());
            StringBuilder airplaneModeBuilder = new StringBuilder();
            int airplaneMode = 0;
            try {
                Context currentContext = DeviceFacts.context();
                if (currentContext != null && Settings.Global.getInt(currentContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
                    airplaneMode = 1;
                }
            } catch (Throwable ignored) {
            }
            airplaneModeBuilder.append(airplaneMode);
            airplaneModeBuilder.append("");
            fields.put("K", airplaneModeBuilder.toString());
            fields.put("L", "" + Runtime.getRuntime().availableProcessors());
            fields.put("M", CpuInfo.cpuModel());
            fields.put("N", Build.CPU_ABI);
            fields.put("O", CpuInfo.abis());
            fields.put("P", CpuInfo.cpuPart());
            fields.put("Q", CpuInfo.maxFrequency());
            fields.put("R", CpuInfo.kernelVersion());
            fields.put("S", DeviceFacts.installer(context));
            fields.put("T", context != null ? context.getPackageName() : "");
            String appLabel = "";
            try {
                // A null context throws here and is caught. getApplicationLabel returns a
                // CharSequence, which is converted to a plain String for "U".
                PackageManager packageManager = context.getPackageManager();
                appLabel = packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fields.put("U", appLabel);
            fields.put("V", DeviceFacts.versionName(context));
            String processName = "";
            try {
                // ActivityThread is reached by reflection. Any failure, or a null name, leaves "W"
                // empty.
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
                Object processNameValue = activityThreadClass.getDeclaredMethod("getProcessName").invoke(activityThread);
                if (processNameValue != null) {
                    processName = processNameValue.toString();
                }
            } catch (Exception ignored) {
            }
            fields.put("W", processName);
            fields.put("X", Build.HARDWARE);
            fields.put("Y", Build.PRODUCT);
            fields.put("Z", Build.SERIAL);
            fields.put("AA", String.valueOf(Build.TIME));
            fields.put("BB", Build.DEVICE);
            fields.put("CC", Build.MODEL);
            fields.put("DD", Build.BRAND);
            fields.put("EE", Build.MANUFACTURER);
            fields.put("FF", Build.ID);
            fields.put("GG", Build.TYPE);
            fields.put("HH", Build.TAGS);
            fields.put("II", Build.BOARD);
            // SECURITY_PATCH exists only from API 23, so "JJ" is absent on older releases.
            if (Build.VERSION.SDK_INT >= 23) {
                fields.put("JJ", Build.VERSION.SECURITY_PATCH);
            }
            fields.put("KK", Build.DISPLAY);
            fields.put("LL", String.valueOf(Resources.getSystem().getDisplayMetrics().density));
            fields.put("MM", DeviceFacts.screenSize());
            fields.put("NN", String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi));
            fields.put("OO", DeviceFacts.advertisingId());
            fields.put("PP", "");
            fields.put("QQ", "");
            fields.put("RR", "" + DeviceFacts.batteryLevel(context));
            fields.put("SS", DeviceFacts.emulator(context));
            fields.put("TT", DeviceFacts.apkInfo(context));
            fields.put("UU", Build.VERSION.INCREMENTAL);
            fields.put("VV", "" + DeviceFacts.developerOptions());
            // "SG" is sent only when the cached value is non-empty.
            try {
                String sgValue = SignatureEvidence.value;
                if (!TextUtils.isEmpty(sgValue)) {
                    fields.put("SG", sgValue);
                }
            } catch (Throwable ignored) {
            }
            // Extra fields never replace keys already set, and entries with null keys or empty
            // values are dropped.
            try {
                Map<String, String> extraFields = EnvInfoCollector.collectVersionInfo(context);
                for (Map.Entry<String, String> entry : extraFields.entrySet()) {
                    if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue()) && !fields.containsKey(entry.getKey())) {
                        fields.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Throwable ignored) {
            }
            HashMap<String, String> result = new HashMap<>();
            result.put("j", "2.4.0");
            result.put("b", DeviceIds.androidId());
            result.put("AAAA", encodeParams(context, fields));
            return result;
        } catch (Throwable ignored) {
            return fallbackResult;
        }
    }


    /**
     * Returns an empty map when CheckManager.enabled is off or CheckManager.sessionKey is empty,
     * because sessionKey is handed to the native encoder below. Any later failure also yields
     * an empty map, unlike buildDeviceInfo, which falls back to plain fields.
     * pageTouches, when given, and pageTag are an ended page's, taken when it ended; null for the page being captured.
     */
    public static HashMap<String, String> buildRiskInfo(Context context, String oaid, String sessionId, String pageTag, Object pageTouches) {
        if (!CheckManager.getInstance().enabled) {
            return new HashMap<>();
        }
        if (TextUtils.isEmpty(CheckManager.getInstance().sessionKey)) {
            return new HashMap<>();
        }
        try {
            HashMap<String, String> fields = new HashMap<>();
            fields.put("OO", oaid);
            // "a" is added only when extraId is non-empty.
            if (!TextUtils.isEmpty(SYRiskControl.getInstance().getExtraId()))
                fields.put("a", SYRiskControl.getInstance().getExtraId());
            fields.put("f", DeviceIds.fingerprint());
            fields.put("PP", RoleInfoSource.roleInfo().toString());
            fields.put("QQ", "");
            fields.put("RR", "");
            fields.put("SS", sessionId);

            int logState = SdkLog.level;
            String ttValue = "";
            try {
                ttValue = SYControlNativeMethod.queryWwtw(context);
            } catch (Throwable ignored) {

            }
            fields.put("TT", ttValue);
            fields.put("b", DeviceIds.androidId());
            fields.put("C", "" + DeviceFacts.accessibilityEnabled(context));
            fields.put("UU", (pageTouches != null ? pageTouches : TouchRecordSource.getInstance().takeTouchRecords()).toString());
            String vvValue = pageTouches != null ? pageTag : CheckManager.getInstance().extraTag;
            if (TextUtils.isEmpty(vvValue)) {
                vvValue = "";
            }
            fields.put("VV", vvValue);
            fields.put("d", Build.VERSION.RELEASE);

            //应用程序包名
            fields.put("T", context != null ? context.getPackageName() : "");

            fields.put("V", DeviceFacts.versionName(context));

            fields.put("I", "" + DeviceFacts.suPresent());

            fields.put("c", "1");

            fields.put("e", DeviceFacts.sdkLevel());

            fields.put("E", "" + DeviceFacts.debuggerConnected());

            fields.put("F", "" + DeviceFacts.adbEnabled());

            fields.put("NN", String.valueOf(DeviceFacts.uptimeMillis()));
            // The whole status JSON goes out as "WW" only when its "XX" is non-zero. optInt reads
            // a missing "XX" as 0.
            try {
                RiskReportStore.riskScore.get();
                JSONObject status = RiskReportStore.toJson();
                int optInt = status.optInt("XX");
                if (optInt != 0) {
                    fields.put("WW", status.toString());
                }
            } catch (Exception ignored) {
            }
            fields.put("S", DeviceFacts.installer(context));
            fields.put("DD", Build.BRAND);
            // On an empty cache, the value is fetched natively and a non-empty result is stored in
            // SignatureEvidence.value. Later calls here and in buildDeviceInfo then reuse it.
            try {
                String sgValue = SignatureEvidence.value;
                if (TextUtils.isEmpty(sgValue)) {
                    sgValue = "";
                    if (context != null) {
                        String fetched = null;
                        try {
                            fetched = SYControlNativeMethod.collectSignatureEvidence(context);
                            if (!TextUtils.isEmpty(fetched)) {
                                SignatureEvidence.value = fetched;
                            }
                        } catch (Throwable th) {
                        }
                        // Without a native value, fall back to whatever is cached by now
                        sgValue = TextUtils.isEmpty(fetched) ? SignatureEvidence.value : fetched;
                    }
                }
                if (!TextUtils.isEmpty(sgValue)) {
                    fields.put("SG", sgValue);
                }
            } catch (Throwable th) {
            }
            // "ZZ" is sent only while ProcessScanner.polling is true and the value is non-empty.
            if (ProcessScanner.polling) {
                try {
                    if (CheckManager.getInstance() != null) {
                        long value = CheckManager.getInstance().startedAt;
                    }
                } catch (Throwable th) {
                }
                try {
                    String zzValue = ProcessScanner.getFindings();
                    if (!TextUtils.isEmpty(zzValue)) {
                        fields.put("ZZ", zzValue);
                    }
                } catch (Throwable th) {
                }
            }
            // The same merge rule as in buildDeviceInfo applies: existing keys win, and null keys
            // and empty values are skipped.
            try {
                Map<String, String> extraFields = EnvInfoCollector.collectInfo(context);
                for (Map.Entry<String, String> entry : extraFields.entrySet()) {
                    if (!(entry.getKey() == null || TextUtils.isEmpty(entry.getValue()) || fields.containsKey(entry.getKey()))) {
                        fields.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Throwable th) {
            }
            JSONObject json = new JSONObject(fields);
            // The JSON is encoded natively with sessionKey. A throw here falls through to the
            // empty map.
            String encrypted = SYControlNativeMethod.queryXxsd(context, json.toString(), CheckManager.getInstance().sessionKey);
            HashMap<String, String> result = new HashMap<>();
            result.put("j", "2.4.0");
            result.put("b", DeviceIds.androidId());
            result.put("AAAA", encrypted);
            return result;
        } catch (Throwable th) {
        }
        return new HashMap<>();
    }


}
