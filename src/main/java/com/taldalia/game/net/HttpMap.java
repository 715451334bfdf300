/*
 * Builds the string maps that the SDK sends as request parameters, filled from LeLanSDK's shared
 * CommonParameter and context plus device, network and app readings. createInitHashMap and
 * createHashMap serialise the collected fields to JSON, pass them to a native call, and return
 * only the envelope that parseNativeResult extracts. createAnnouncement, createPlainHashMap and
 * createHttpMapByDouYin instead add a "sign" computed over the sorted, URL-encoded parameters. The
 * remaining builders return unsigned maps of update, device, risk-check and log fields. LeLanSDK
 * must already hold a context and CommonParameter, because most builders dereference them without
 * checks.
 */
package com.taldalia.game.net;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.debug.ErrorLogHelper;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.AppSigning;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.CheckSystemRoot;
import com.taldalia.game.utils.FinidHook;
import com.taldalia.game.utils.LlSy;
import com.taldalia.game.utils.MobileInfoUtil;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.PackageInfoUtils;
import com.taldalia.game.utils.SecurityCheckUtil;
import com.taldalia.game.utils.SensorUtils;
import com.taldalia.game.utils.ServerIdUtils;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VirtualApkCheckUtil;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.utils.DeviceUtils;
import com.sy.base.tracking.TrackingSDK;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpMap {

    /**
     * SharedPreferences key read by createInitHashMap; when the stored value is true, project_id
     * and app_id are left out of the init body.
     */
    private static final String KEY_DEMO_EMPTY_PROJECT_APP_ID = "demo_empty_project_app_id";
    /**
     * Shared singleton, created lazily by getInstance and reused for every later call.
     */
    private static HttpMap httpMap;

    /**
     * Private so that instances come only through getInstance.
     */
    private HttpMap() {
    }

    /**
     * SDK初始化
     */
    public Map<String, String> createInitHashMap(String request_id, Map<String, String> baseMap) {
        // Dereferenced below without a null check, so LeLanSDK must be initialised before this
        // call.
        CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();

        Map<String, String> result = new HashMap<>();
        // Caller entries go in first so the fixed fields below overwrite any caller key of the
        // same name, e.g. a caller "os_type" of "2" ends up as "1".
        if (baseMap != null) {
            result.putAll(baseMap);
        }

        boolean isDemoEmptyProjectAppId = false;
        // If the read throws or the stored value is not a Boolean, the flag stays false and the
        // ids are sent as normal.
        try {
            isDemoEmptyProjectAppId =
                    (boolean) SharedPreferencesUtils.getParam(
                            LeLanSDK.getInstance().getContext(),
                            KEY_DEMO_EMPTY_PROJECT_APP_ID,
                            false
                    );
        } catch (Exception ignored) {
        }

        String projectId = parameter.getProjectId();
        String appId = parameter.getAppId();

        result.put("source_mod", "sdk");
        result.put("os_type", "1");
        // The emulator check is tested before the tablet check, so an emulator with a tablet-sized
        // screen still reports "simulator".
        result.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
        result.put("os_ver", SystemUtil.getSystemVersion());
        result.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        result.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        result.put("oaid", Util.getOaid());
        // A null or empty IMEI is sent as "" rather than left null.
        result.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
        result.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        if (!isDemoEmptyProjectAppId) {
            result.put("project_id", projectId);
            result.put("app_id", appId);
        }
        result.put("is_visitor", "1");
        result.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        result.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        result.put("sdk_ver", parameter.getSdkVer());
        // Uses TimeUtils.getCurrentTime with the context, unlike createAppUpdateMap and
        // createAppLogMap, which take device seconds from System.currentTimeMillis() / 1000.
        result.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
        result.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
        result.put("gyroscope", SensorUtils.sensorData);
        result.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));
        result.put("json_type", "1");
        result.put("rh_session_id", TrackingSDK.getInstance().getSessionId());

        LeLanLog.i("createInitHashMap：" + result.toString());

        // Gson turns the flat map into a JSON object of string fields, which becomes the body for
        // the native call.
        String bodyJson = new Gson().toJson(result);
        Map<String, String> nativeResult = buildNativeInitHashMap(request_id, bodyJson);
        // Any failure in the native step yields null, so callers must treat null as "could not
        // build init parameters".
        if (nativeResult != null && !nativeResult.isEmpty()) {
            return nativeResult;
        }
        return null;
    }

    /**
     * Copies app_id, sdk_ver and dev_str from the body into a smaller params object, then passes
     * the tag, body, params and LeLanConfig.server_type to NativeUtils.bllwv and parses its reply.
     * Any Throwable, including errors raised while the native method is loaded or called, is
     * logged and turned into null.
     */
    private Map<String, String> buildNativeInitHashMap(String request_id, String bodyJson) {
        try {
            JSONObject bodyObj = new JSONObject(bodyJson);
            JSONObject paramsObj = new JSONObject();
            String[] keys = new String[]{"app_id", "sdk_ver", "dev_str"};
            for (String key : keys) {
                // The has check matters because app_id is missing from the body when the demo flag
                // is set; in that case params holds only sdk_ver and dev_str.
                if (bodyObj.has(key)) {
                    paramsObj.put(key, bodyObj.getString(key));
                }
            }
            String paramsJson = paramsObj.toString();
            String resultJson = NativeUtils.bllwv(
                    LeLanSDK.getInstance().getContext(),
                    "lelan_init",
                    bodyJson,
                    paramsJson,
                    LeLanConfig.server_type
            );
            return parseNativeResult(resultJson, "lelan_init");
        } catch (Throwable e) {
            LeLanLog.d("lelan_init native exception: " + e.getMessage());
            return null;
        }
    }


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static HttpMap getInstance() {
        if (httpMap == null) {
            synchronized (HttpMap.class) {
                if (httpMap == null) {
                    httpMap = new HttpMap();
                }
            }
        }
        return httpMap;
    }

    /**
     * Expects a reply shaped as {"code":0,"params":{"encrypt_params":..,"so_ver":..,"dev_str":..}}
     * and returns null for an empty reply, a code other than 0 (a missing code reads as -1),
     * missing params, an empty encrypt_params or so_ver, or unparsable JSON.
     */
    private Map<String, String> parseNativeResult(String resultJson, String tag) {
        if (TextUtils.isEmpty(resultJson)) {
            LeLanLog.e(tag + " native result empty");
            return null;
        }
        try {
            JSONObject resultObj = new JSONObject(resultJson);
            int code = resultObj.optInt("code", -1);
            JSONObject paramsObj = resultObj.optJSONObject("params");
            if (code != 0 || paramsObj == null) {
                LeLanLog.e(tag + " native failed code=" + code);
                return null;
            }
            String encryptParams = paramsObj.optString("encrypt_params", "");
            String soVer = paramsObj.optString("so_ver", "");
            if (TextUtils.isEmpty(encryptParams) || TextUtils.isEmpty(soVer)) {
                LeLanLog.e(tag + " native params invalid");
                return null;
            }
            // The returned map is new and holds only the envelope, not the plain body fields. For
            // example, {"code":0,"params":{"encrypt_params":"E","so_ver":"V"}} becomes
            // encrypt_params=E, so_ver=V, os_type=1, the local dev_str, and app_id and sdk_ver
            // from CommonParameter.
            Map<String, String> outMap = new HashMap<>();
            outMap.put("encrypt_params", encryptParams);
            outMap.put("so_ver", soVer);
            outMap.put("os_type", "1");
            String devStr = paramsObj.optString("dev_str", "");
            // A dev_str supplied by the native reply takes priority. The locally computed one is
            // used only when the reply has none.
            if (TextUtils.isEmpty(devStr)) {
                devStr = ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext());
            }
            // dev_str is omitted only when both the reply and the local lookup are empty.
            if (!TextUtils.isEmpty(devStr)) {
                outMap.put("dev_str", devStr);
            }
            CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
            outMap.put("app_id", parameter.getAppId());
            outMap.put("sdk_ver", parameter.getSdkVer());
            return outMap;
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder().append(tag).append(" parse exception: "));
            return null;
        }
    }

    /**
     * 为公告请求参数添加签名
     */
    public Map<String, String> createAnnouncement(Map<String, String> hashMap) {
        // Changes and returns the caller's own map. The signed text is the string
        // URLSortAndEncode.encrypt builds from all current entries.
        String params = URLSortAndEncode.encrypt(hashMap);


        String replaceParams = "";

        // %2A is the percent-encoded asterisk, so the sign is computed over text with literal
        // asterisks.
        if (params.contains("%2A")) {

            replaceParams = params.replace("%2A", "*");

        } else {

            replaceParams = params;
        }

        // The suffix appended to the parameter text comes from a native transform of the app key.
        String separator = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));

        String sign = replaceParams + separator;
        // The sign is the native SHA-1 of params plus suffix, lowercased. With params "a=1&b=2"
        // and suffix S, it is sha1("a=1&b=2" + S) in lower case.
        String sngKey = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), sign).toLowerCase();
        // Written after hashing, so a "sign" already present in the input map is part of the
        // hashed text and is then replaced.
        hashMap.put("sign", sngKey);
        return hashMap;
    }

    /**
     * AppUpdate升级检查参数
     */
    public Map<String, String> createAppUpdateMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {

            CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
            map.put("project_id", parameter.getProjectId());
            map.put("app_id", parameter.getAppId());
            map.put("appid_channelid", parameter.getAppId() + "_" + Util.getChannelIdFromJSON(context));
            map.put("sdk_ver", parameter.getSdkVer());
            map.put("versionName", Util.getVersionName(context));
            map.put("os_ver", SystemUtil.getSystemVersion());
            map.put("device_manufacturer", SystemUtil.getDeviceBrand());
            map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            map.put("package_name", context.getPackageName());
            map.put("memory_rate", DeviceUtils.getStorageUsage(context));
            map.put("temperature", DeviceUtils.getBatteryTemp(context));

            map.put("is_wifi", DeviceUtils.isWifiConnected(context) ? "1" : "0");
            map.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");

            map.put("ts", System.currentTimeMillis() / 1000 + "");

        } catch (Exception e) {

            e.printStackTrace();
        }
        return map;
    }

    /**
     * Collects the same device fields as createHashMap, then signs them with NativeUtils.getSign
     * and the secret from LlSy instead of using the native envelope. It never returns null: on any
     * Throwable the map is returned as filled so far, with "sign" set to "" if it was not already
     * added.
     */
    public Map<String, String> createPlainHashMap(String request_id, Map<String, String> baseMap) {
        Map<String, String> result = new HashMap<>();
        try {
            CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
            if (baseMap != null) {
                result.putAll(baseMap);
            }

            result.put("source_mod", "sdk");
            result.put("os_type", "1");
            result.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
            result.put("os_ver", SystemUtil.getSystemVersion());
            result.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
            result.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
            result.put("oaid", Util.getOaid());
            result.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
            result.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
            result.put("project_id", parameter.getProjectId());
            result.put("app_id", parameter.getAppId());
            result.put("is_visitor", "1");
            result.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
            result.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            result.put("sdk_ver", parameter.getSdkVer());
            result.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
            result.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
            result.put("gyroscope", SensorUtils.sensorData);
            result.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));
            result.put("rh_session_id", TrackingSDK.getInstance().getSessionId());

            String params = URLSortAndEncode.encrypt(result);


            String replaceParams = "";

            // A null or empty encoded string is passed to getSign unchanged; only non-empty text
            // gets the asterisk replacement.
            if(!TextUtils.isEmpty(params)){
                if (params.contains("%2A")) {

                    replaceParams = params.replace("%2A", "*");

                } else {

                    replaceParams = params;
                }
            }else {
                replaceParams = params;
            }


            String sign = "";
            String str = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), replaceParams, LlSy.getLeLanSecret());
            // A null or empty native sign is stored as "", so "sign" is always present as a string
            // key.
            if(!TextUtils.isEmpty(str)){
                sign = str;
            }else {
                sign = "";
            }
            result.put("sign",sign);


            LeLanLog.d("createPlainHashMap：" + result.toString());
        } catch (Throwable e) {
            LeLanLog.e("createPlainHashMap exception: " + e.getMessage());
            if (!result.containsKey("sign")) {
                result.put("sign", "");
            }
        }
        return result;
    }

    /**
     * Builds the same field set as createPlainHashMap, but sends it through NativeUtils.bllcwv
     * with tag "lelan_common" and returns the envelope from parseNativeResult, or null. Field
     * collection runs outside the try, so exceptions thrown there reach the caller, while native
     * or parse failures give null.
     */
    public Map<String, String> createHashMap(String request_id, Map<String, String> baseMap) {
        CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();

        Map<String, String> result = new HashMap<>();
        if (baseMap != null) {
            result.putAll(baseMap);
        }

        result.put("source_mod", "sdk");
        result.put("os_type", "1");
        result.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "simulator" : SystemUtil.isPad(LeLanSDK.getInstance().getContext()) ? "tablet" : "phone");
        result.put("os_ver", SystemUtil.getSystemVersion());
        result.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        result.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        result.put("oaid", Util.getOaid());
        result.put("imei", TextUtils.isEmpty(MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext())) ? "" : MobileInfoUtil.getIMEI(LeLanSDK.getInstance().getContext()));
        result.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        result.put("project_id", parameter.getProjectId());
        result.put("app_id", parameter.getAppId());
        result.put("is_visitor", "1");
        result.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
        result.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        result.put("sdk_ver", parameter.getSdkVer());
        result.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
        result.put("server_dev_str", ServerIdUtils.getInstance().getServerId(LeLanSDK.getInstance().getContext()));
        result.put("gyroscope", SensorUtils.sensorData);
        result.put("versionName", Util.getVersionName(LeLanSDK.getInstance().getContext()));
        result.put("rh_session_id", TrackingSDK.getInstance().getSessionId());

        try {
            String bodyJson = new Gson().toJson(result);
            // Unlike buildNativeInitHashMap, params are taken straight from CommonParameter rather
            // than copied from the body, so all three keys are always set.
            JSONObject paramsObj = new JSONObject();
            paramsObj.put("app_id", parameter.getAppId());
            paramsObj.put("sdk_ver", parameter.getSdkVer());
            paramsObj.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            String paramsJson = paramsObj.toString();
            String resultJson = NativeUtils.bllcwv(
                    LeLanSDK.getInstance().getContext(),
                    "lelan_common",
                    bodyJson,
                    paramsJson
            );
            return parseNativeResult(resultJson, "lelan_common");
        } catch (Exception e) {
            ErrorLogHelper.logError(e, new StringBuilder("createHashMap exception: "));
            return null;
        }
    }

    /**
     * Adds ids in two naming styles to the given map (created if null): appID, channelID and
     * sdkVersionCode from Util and CommonParameter, alongside app_id, sdk_ver and project_id. It
     * then signs the map exactly as createAnnouncement does and returns the same map instance.
     */
    public Map<String, String> createHttpMapByDouYin(Map<String, String> result) {
        CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
        if (result == null) {
            result = new HashMap<>();
        }
        result.put("appID", Util.getTaldaLiaAppID(LeLanSDK.getInstance().getContext()));
        result.put("sdkVersionCode", LeLanSDK.getInstance().getCommonParameter().getSdkVer());
        result.put("channelID", Util.getTaldaLiaChannelID(LeLanSDK.getInstance().getContext()));
        result.put("app_id", parameter.getAppId());
        result.put("sdk_ver", parameter.getSdkVer());
        result.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        result.put("ts", TimeUtils.getCurrentTime(LeLanSDK.getInstance().getContext()) + "");
        result.put("os_type", "1");
        result.put("project_id", parameter.getProjectId());
        String params = URLSortAndEncode.encrypt(result);


        String replaceParams = "";

        if (params.contains("%2A")) {

            replaceParams = params.replace("%2A", "*");

        } else {

            replaceParams = params;
        }

        String separator = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));

        String sign = replaceParams + separator;
        String sngKey = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), sign).toLowerCase();
        // Put after hashing, so the sign does not cover itself unless the caller's map already
        // held a "sign" entry.
        result.put("sign", sngKey);
        return result;
    }

    /**
     * Unsigned map of locale, user agent, model, manufacturer, MCC/MNC and the ad extension read
     * from JSON. There is no try, so a throwing lookup propagates to the caller.
     */
    public Map<String, String> createOtherMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ad_extension", Util.getADExtensionFromJSON(context));
        map.put("language", SystemUtil.getSystemLanguage());
        map.put("user_agent", SystemUtil.getUserAgent());
        map.put("model", SystemUtil.getSystemModel());
        map.put("manufacturer", SystemUtil.getDeviceBrand());
        map.put("mcc", SystemUtil.getMcc(LeLanSDK.getInstance().getContext()));
        map.put("mnc", SystemUtil.getMnc(LeLanSDK.getInstance().getContext()));
        return map;
    }


    /**
     * Gathers hardware, install-time and environment-check readings into an unsigned map. The
     * context must be an Activity, because the resolution lookup casts it and a ClassCastException
     * would otherwise escape. Boolean checks are stored as "true" or "false".
     */
    public Map<String, String> createDeviceIdMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("serial_id", SystemUtil.getDeviceSerial());
        map.put("bluetooth_address", SystemUtil.getBluetoothAddress());
        map.put("sim1_imei", SystemUtil.getIMEI(context, 0));
        map.put("sim2_imei", SystemUtil.getIMEI(context, 1));
        map.put("sim_imer_operator", SystemUtil.getOperators(context));
        map.put("cpu_cores", SystemUtil.getNumCores() + "");
        map.put("cpu_name", SystemUtil.getCpuName());
        map.put("cpu_freq", SystemUtil.getCurCpuFreq());
        map.put("timezone", SystemUtil.getTimeZone());
        map.put("os_model", SystemUtil.getSystemModel());
        map.put("device_name", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        // A null first element from getSDCardMemory is sent as "".
        map.put("sdcard_size", SystemUtil.getSDCardMemory()[0] == null ? "" : SystemUtil.getSDCardMemory()[0]);
        map.put("resolution", SystemUtil.getDisplayMetrics((Activity) context));
        map.put("memory_size", SystemUtil.getTotalMemory(context) == null ? "" : SystemUtil.getTotalMemory(context));
        map.put("device_launch_time", SystemUtil.getTimes());
        // Each install-time field passes a fixed key to PackageInfoUtils.getAppInstallTime and
        // stores the result as a string.
        map.put("wx_install_time", PackageInfoUtils.getAppInstallTime(context, "wechat") + "");
        map.put("qq_install_time", PackageInfoUtils.getAppInstallTime(context, "qq") + "");

        map.put("zfb_install_time", PackageInfoUtils.getAppInstallTime(context, "zhifubao") + "");
        map.put("tb_install_time", PackageInfoUtils.getAppInstallTime(context, "taobao") + "");
        map.put("device_userName", Build.USER == null ? "" : Build.USER);
        map.put("app_install_time", PackageInfoUtils.getAppInstallTime(context, "oneself") + "");
        map.put("country_code", SystemUtil.getCurrenArea(context) == null ? "" : SystemUtil.getCurrenArea(context));
        // Always sent as an empty string.
        map.put("system_update_time", "");

        // These two keys appear only when the emulator check passes; on other devices they are
        // absent rather than empty.
        if (CheckEmulatorUtils.isEmulator(context)) {
            map.put("simulator_brand", ServerIdUtils.getInstance().getSimulatorName(context));
            map.put("multi_simulator_id", ServerIdUtils.getInstance().fetchShareDirectoryIdentity(context));
        }

        // Stored with a percent sign appended, e.g. a level of 85 becomes "85%".
        map.put("batteryPercent", Util.batteryLevel(context) + "%");
        map.put("chargeState", SecurityCheckUtil.getSingleInstance().checkIsUsbCharging(context));
        map.put("isRoot", CheckSystemRoot.checkRoot(context) + "");
        // Records whether a fixed package name is installed, as "true" or "false".
        map.put("isMagisk", PackageInfoUtils.isAppExist("com.topjohnwu.magisk") + "");
        map.put("isHook", FinidHook.isHook(context) + "");
        map.put("isXposed", SecurityCheckUtil.getSingleInstance().isXposedExistByThrow() + "");
        map.put("isFride", SecurityCheckUtil.getSingleInstance().checkRunningProcesses(context) + "");
        map.put("isMultiRun", VirtualApkCheckUtil.getSingleInstance().isMulti(context) + "");
        map.put("isDebugger", SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected() + "");
        // If listing packages throws, the riskApp key is left out and the rest of the map is still
        // built.
        try {
            map.put("riskApp", PackageInfoUtils.getPackagesInfo(context).toString());
        } catch (Exception e) {

        }
        map.put("packageSignInfo", AppSigning.getMD5(context));
        map.put("dev_area", Util.getAddress(context));
        map.put("phoneStrartTime", Util.getSystemStartupTime());
        map.put("inputMethodList", Util.getInputList(context));
        map.put("curBrightness", Util.getSystemBrightness(context) + "");
        map.put("maxBrightness", Util.getMaxBrightness(context) + "");
        map.put("wifiName", Util.getConnectWifiSsid(context));

        return map;
    }

    /**
     * Builds log fields while tolerating a missing CommonParameter or update data: each falls back
     * to "". Both version_name and versionName carry the same value. Any exception is printed and
     * logged, and the partly filled map is still returned.
     */
    public Map<String, String> createAppLogMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        try {

            CommonParameter parameter = LeLanSDK.getInstance().getCommonParameter();
            AppUpdateBean updateBean = AppUpdateCallManager.getInstance().getAppUpdateBean();
            AppUpdateBean.Data data = updateBean == null ? null : updateBean.getData();
            // With no CommonParameter, app_id is "", so appid_channelid becomes "_" followed by
            // the channel id.
            String app_id = parameter == null ? "" : parameter.getAppId();
            // config_id comes from the update bean cached in AppUpdateCallManager and is "" until
            // an update response has been stored there.
            map.put("config_id", data == null ? "" : String.valueOf(data.getConfig_id()));
            map.put("project_id", parameter == null ? "" : parameter.getProjectId());
            map.put("app_id", app_id);
            map.put("appid_channelid", app_id + "_" + Util.getChannelIdFromJSON(context));
            map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
            map.put("package_name", context.getPackageName());
            map.put("memory_rate", DeviceUtils.getStorageUsage(context));
            map.put("battery_temp", DeviceUtils.getBatteryTemp(context));
            map.put("sdk_ver", parameter == null ? "" : parameter.getSdkVer());
            map.put("version_name", Util.getVersionName(context));
            map.put("versionName", Util.getVersionName(context));
            map.put("device_manufacturer", SystemUtil.getDeviceBrand());
            map.put("ts", System.currentTimeMillis() / 1000 + "");
        } catch (Exception e) {
            e.printStackTrace();
            LeLanLog.i("createAppLogMap...." + e.getMessage());
        }

        return map;
    }
}
