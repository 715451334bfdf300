/*
 * Sends three signed HTTP GET requests for sharing: fetching the share configuration, reporting a
 * share intention and reporting a share click. Each public method stores its arguments in static
 * fields and starts an AsyncTask on the thread pool. On a background thread, the task builds a
 * parameter map, signs it, and picks the test or formal URL from isTestEnv. Only the config task
 * parses its response, turning it into a ShareConfigData that goes to initListener on the UI
 * thread. The report tasks only log their responses.
 */
package com.taldalia.fesushare.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taldalia.fesushare.ShareFuseShareConfigs;
import com.taldalia.fesushare.base.ShareConfigData;
import com.taldalia.fesushare.base.ShareUploadData;
import com.taldalia.fesushare.listener.NetWorkListener;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.TaldaLiaHttpUtils;
import com.taldalia.game.utils.encryption.URLSortAndEncode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享网络交互类
 *
 */
public class NetUtils {
    private static final String TAG = "FuseShareSDK NetUtils";

    /**
     * 是否为测试环境
     */
    static boolean isTestEnv;

    /**
     * These statics are shared by all tasks. The report tasks copy the upload data when they are
     * created, but a task reads the context when it runs, so a later call can replace the context
     * an earlier task uses.
     */
    static Context mContext;

    static NetWorkListener netWorkListener;
    /**
     * Receives the config result; it is assigned in initShareConfig before the task starts, so it
     * is set by the time onPostExecute reads it.
     */
    static NetWorkListener initListener;
    /**
     * Read by the field initializers of ShareIntentionTask and ShareClickTask while each task is
     * being constructed.
     */
    static ShareUploadData mShareUploadData;

    /**
     * Each constant below is built once at class load by NativeUtils.restoreUrl and comes in a
     * test and a formal variant of one endpoint; the tasks choose between the two by isTestEnv.
     */
    private static final String GET_SHARE_INFO_DEV = NativeUtils.restoreUrl("322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f74393537753b2a337529323b283f753d3f2e13343c35");

    private static final String GET_SHARE_INFO_FORMAL = NativeUtils.restoreUrl("322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f74393537753b2a337529323b283f753d3f2e13343c35");

    private static final String SHARE_INTENTION_DEV = NativeUtils.restoreUrl("322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f0533342e3f342e333534743d333c");

    private static final String SHARE_INTENTION_FORMAL = NativeUtils.restoreUrl("322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f0533342e3f342e333534743d333c");

    private static final String SHARE_CLICK_DEV = NativeUtils.restoreUrl("322e2e2a296075752e3f292e773e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f053936333931743d333c");

    private static final String SHARE_CLICK_FORMAL = NativeUtils.restoreUrl("322e2e2a296075753e3f2c3f36352a3f28773b2a3374293233232f3f7439353775393536363f392e7529323b283f053936333931743d333c");

    /**
     * Suffix appended to the encoded parameter string before hashing. It is never added to the
     * request map itself.
     */
    private static final String key = NativeUtils.restoreUrl("3b353f11302a6d68356b3e231b3f036b103739691b0d0f17280e0969302d182b3913236e");

    /**
     * 初始化分享配置
     */
    public static void initShareConfig(Activity mContext, NetWorkListener listener) {
        // Stored statically because doInBackground reads it later to compute the signature.
        NetUtils.mContext = mContext;
        NetUtils.initListener = listener;

        // THREAD_POOL_EXECUTOR runs this task alongside the report tasks instead of queuing it
        // behind them on AsyncTask's default serial executor.
        new InitShareTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 上报分享意图数据
     */
    public static void shareIntentionReport(Activity mContext, ShareUploadData shareUploadData) {
        // Report tasks copy the upload data when they are created.
        NetUtils.mContext = mContext;
        NetUtils.mShareUploadData = shareUploadData;

        // Constructing the task copies mShareUploadData on this thread, so overwriting the static
        // in a later call does not change what this task sends.
        new ShareIntentionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 上报分享点击数据
     */
    public static void shareClickReport(Activity mContext, ShareUploadData shareUploadData) {
        NetUtils.mContext = mContext;
        NetUtils.mShareUploadData = shareUploadData;

        // Same pattern as shareIntentionReport, except that the click task also sends
        // share_source_type.
        new ShareClickTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     *  初始化分享配置任务
     */
    private static final class InitShareTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Stays empty if building or sending the request throws. onPostExecute then fails to
            // parse the empty string and reports onFailed with code 0.
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                // Unix time in seconds; for example, 12345678 ms becomes "12345".
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                map.put("developer_app_id", TaldaLiaSDK.getInstance().getChannelInfo().getString("EFFECT_PROJECT_ID"));
                map.put("os_type", "1");
                // Appending an empty string turns the id into text for the map.
                map.put("channel_id", TaldaLiaSDK.getInstance().getCurrChannelId() + "");
                map.put("sub_channel_id", TaldaLiaSDK.getInstance().getSubChannelId() + "");
                map.put("share_sdk_ver", ShareFuseShareConfigs.shareVer);

                // The string to sign is built from the map before sign is added, so the signature
                // covers every other parameter but not itself.
                String paramStr = URLSortAndEncode.encrypt(map);
                // Turns each %2A back into a literal asterisk before signing; for example, a%2Ab
                // becomes a*b. The map values are left unchanged.
                if (paramStr.contains("%2A")) {
                    paramStr = paramStr.replace("%2A", "*");
                }
                // The sign is the sha1Encrypt result of paramStr followed by key, lower-cased.
                String sign = NativeUtils.sha1Encrypt(mContext, paramStr + key).toLowerCase();
                map.put("sign", sign);
                if (isTestEnv) {
                    result = TaldaLiaHttpUtils.httpGet(GET_SHARE_INFO_DEV, map);
                } else {
                    result = TaldaLiaHttpUtils.httpGet(GET_SHARE_INFO_FORMAL, map);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "InitShareTask doInBackground error: " + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "InitShareTask onPostExecute: " + result);
            try {
                JSONObject jo = new JSONObject(result);
                // optInt returns 0 when code is missing, so a response without a code field takes
                // the success branch.
                int code = jo.optInt("code");
                String msg = jo.optString("message");


                ShareConfigData shareConfigData = new ShareConfigData();
                if (code == 0) {

                    // If data is absent, the next line throws a NullPointerException, and the
                    // catch turns it into onFailed(0, ...).
                    JSONObject data = jo.optJSONObject("data");
                    String shareName = data.optString("name");
                    String qrcode = data.optString("qrcode");
                    String packageName = data.optString("package_name");
                    int status = data.optInt("status");
                    // platform is treated as text and searched for the characters 1 and 2 anywhere
                    // in it. For example, "1,2" and "12" each turn on both flags, and "2" turns on
                    // only the second.
                    String platform = data.optString("platform");
                    Log.d(TAG, "data->platform = " + platform);
                    Log.d(TAG, "data->platform contain(1) is " + platform.contains("1") + "contain(2) is " + platform.contains("2"));

                    //微信分享开关
                    if (platform.contains("1")) {
                        // The flags are only ever set to true here. When a digit is absent, the
                        // setter is not called and the field keeps ShareConfigData's default.
                        shareConfigData.setWxStatus(true);
                    }
                    //QQ分享开关
                    if (platform.contains("2")) {
                        shareConfigData.setQqStatus(true);
                    }

                    shareConfigData.setName(shareName);
                    shareConfigData.setPackageName(packageName);
                    shareConfigData.setStatus(status);
                    shareConfigData.setQrcode(qrcode);
                    Log.d(TAG, "data->platform = ggggg");

                    // Runs on the UI thread, since onPostExecute runs there.
                    initListener.onSuccess(code,shareConfigData);

                } else {
                    TaldaLiaLog.e("InitShareTask post error: " + msg);
                    // A non-zero server code is passed through unchanged, together with the
                    // server's message.
                    initListener.onFailed(code,msg);

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Parse failures are reported with code 0, the same value the success path passes
                // to onSuccess, so callers can tell the two apart only by which callback fires.
                initListener.onFailed(0,e.toString());

                TaldaLiaLog.e("");
            }
        }


    }


    /**
     *  分享意图任务
     */
    private static final class ShareIntentionTask extends AsyncTask<Void, Void, String> {
        /**
         * The field initializer runs inside the constructor, which shareIntentionReport calls
         * right after setting the static.
         */
        private final ShareUploadData mShareUploadData = NetUtils.mShareUploadData;

        @Override
        protected String doInBackground(Void... voids) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                map.put("developer_app_id", TaldaLiaSDK.getInstance().getChannelInfo().getString("EFFECT_PROJECT_ID"));
                map.put("os_type", "1");
                map.put("channel_id", TaldaLiaSDK.getInstance().getCurrChannelId() + "");
                map.put("sub_channel_id", TaldaLiaSDK.getInstance().getSubChannelId() + "");
                // Beyond the fields of the config request, the report adds game_system, account_id
                // and role_id from the upload data.
                map.put("game_system", mShareUploadData.getGameSystem());
                map.put("account_id", mShareUploadData.getAccountId());
                map.put("role_id", mShareUploadData.getRoleId());
                map.put("share_sdk_ver", ShareFuseShareConfigs.shareVer);
                Log.d(TAG, "role" + mShareUploadData.getRoleId());
                Log.d(TAG, "Scent" + mShareUploadData.getSubChannelId());

                // Signed exactly as in InitShareTask, with the same key, encoding and asterisk
                // handling.
                String paramStr = URLSortAndEncode.encrypt(map);
                if (paramStr.contains("%2A")) {
                    paramStr = paramStr.replace("%2A", "*");
                }
                String sign = NativeUtils.sha1Encrypt(mContext, paramStr + key).toLowerCase();
                map.put("sign", sign);
                if (isTestEnv) {
                    result = TaldaLiaHttpUtils.httpGet(SHARE_INTENTION_DEV, map);
                } else {
                    result = TaldaLiaHttpUtils.httpGet(SHARE_INTENTION_FORMAL, map);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "ShareIntentionTask doInBackground error: aaaaaaaa " + e);
            }
            // Returns an empty string on failure. onPostExecute only logs the result, so no
            // listener hears about the failure.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "ShareIntentionTask onPostExecute:=========== " + result);


        }
    }



    /**
     *  分享点击任务
     */
    private static final class ShareClickTask extends AsyncTask<Void, Void, String> {
        /**
         * Copied at construction, like the field in ShareIntentionTask.
         */
        private final ShareUploadData mShareUploadData = NetUtils.mShareUploadData;

        @Override
        protected String doInBackground(Void... voids) {
            String result = "";
            try {
                Map<String, String> map = new HashMap<>();
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                map.put("developer_app_id", TaldaLiaSDK.getInstance().getChannelInfo().getString("EFFECT_PROJECT_ID"));
                map.put("os_type", "1");
                map.put("channel_id", TaldaLiaSDK.getInstance().getCurrChannelId() + "");
                map.put("sub_channel_id", TaldaLiaSDK.getInstance().getSubChannelId() + "");
                map.put("game_system", mShareUploadData.getGameSystem());
                map.put("account_id", mShareUploadData.getAccountId());
                map.put("role_id", mShareUploadData.getRoleId());
                // The only parameter the click report sends that the intention report does not.
                map.put("share_source_type", mShareUploadData.getShareSourceType());
                map.put("share_sdk_ver", ShareFuseShareConfigs.shareVer);


                String paramStr = URLSortAndEncode.encrypt(map);
                if (paramStr.contains("%2A")) {
                    paramStr = paramStr.replace("%2A", "*");
                }
                String sign = NativeUtils.sha1Encrypt(mContext, paramStr + key).toLowerCase();
                map.put("sign", sign);
                if (isTestEnv) {
                    result = TaldaLiaHttpUtils.httpGet(SHARE_CLICK_DEV, map);
                } else {
                    result = TaldaLiaHttpUtils.httpGet(SHARE_CLICK_FORMAL, map);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "ShareClickTask doInBackground error: " + e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The response is only logged; nothing is parsed or passed on.
            Log.d(TAG, "ShareClickTask onPostExecute: " + result);
        }
    }

}
