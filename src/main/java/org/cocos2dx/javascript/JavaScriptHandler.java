/*
 * Exposes static entry points that the script layer calls into. Most of them forward to the
 * AppActivity kept in app; others go to the risk control, crash monitor and tools SDKs. init must
 * run before the methods that use app or the vibrator created there. Results of asynchronous tool
 * calls come back through app.onNativeCallBack, with a fixed integer code per feature and a string
 * payload. All state lives in static fields, so it is shared by every caller in the process.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Log;

import com.taldalia.tool.TaldaLiaTools;
import com.taldalia.tool.listener.ResultListener;
import com.sy.check.plugin.SYRiskControl;
import com.sy.check.plugin.callback.SYCallback;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.SYMonitorCrash;
import xcrash.callback.CrashHandleCallback;

public class JavaScriptHandler {
    private static final String TAG = "-------ExampleApp";
    //振动实例
    public static VibrateManager myVibrator;
    /**
     * Set only by init; methods that forward to it throw NullPointerException before init has run,
     * except getVersionName, which checks for null and returns an empty string.
     */
    private static AppActivity app;
    //初始化代码不能执行多次
    private static boolean isSyRiskCtrlInit = false;
    /**
     * A process-wide flag rather than a per-thread one: only the first JavaCopy call prepares a
     * Looper, on whichever thread makes that call.
     */
    public static boolean isLooper =false;

    /**
     * Also creates the vibrator; a null activity makes VibrateManager.getInstance return null, and
     * vibrate and stop calls are then skipped.
     */
    public static void init(AppActivity appActivity) {
        app = appActivity;
        myVibrator = VibrateManager.getInstance(app);
    }

    /**
     * Puts text on the system clipboard as plain text labelled "text" and always returns 0; app
     * supplies the clipboard service, so init must have run.
     */
    public static int JavaCopy(String text) {
        if(!isLooper){
            Looper.prepare();
            isLooper =true;
        }
        ClipboardManager clipboardManager =(ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String msg = text;
        ClipData clipData = ClipData.newPlainText("text",msg);
        clipboardManager.setPrimaryClip(clipData);
        return 0;
    }

    public static void exitGame()
    {
        app.exitGame();
    }

    public static void extEventFunc(String eventJson)
    {
        app.extEventFunc(eventJson);
    }

    /********************************************拓展方法*************************************************/
    public static void extendedFunctionInterface(String methodName, int params) {
        app.extendedFunctionInterface(methodName, params);
    }

    /********************************************初始化SDK*************************************************/
    public static void initSDK() {
        app.initSDK();
    }

    /********************************************登录SDK*************************************************/
    public static void loginSDK() {
        app.loginSDK();
    }

    /********************************************切换账号*************************************************/
    public static void switchAccount() {
        app.switchAccount();
    }

    /********************************************支付*************************************************/
    public static void onPay(String payJson) {
        app.onPay(payJson);
    }

    /********************************************获取渠道号*************************************************/
    public static String getChannel() {
        return app.getChannel();
    }
    /********************************************获取包名*************************************************/
    public static String getPackageName() {
        return app.getPackageName();
    }
    /********************************************获取当前版本号*************************************************/
    public static String getVersionName(){
        // Returns "" when init has not run or when the package lookup fails.
        if (app!= null) {
            PackageManager manager = app.getPackageManager();
            try {
                return manager.getPackageInfo(app.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /********************************************获取deviceId*************************************************/
    public static String getDeviceId(){
        return app.getDeviceId_2();
    }

    /********************************************分享*************************************************/
    public static void onShare(String shareJson) {
        app.onShare(shareJson);
    }

    /********************************************截屏*************************************************/
    public static void updateScreenSnapshotsInfo(String json) {
        app.updateScreenSnapshotsInfo(json);
    }
    /********************************************震动*************************************************/
    public static void vibrator(int shock){
        // shock is taken as a duration in milliseconds and widened to long; without a vibrator
        // nothing happens.
        if(myVibrator!= null){
            myVibrator.vibrate(shock);
        }
    }

    public static void stopVibrator(){
        if(myVibrator!=null){
            myVibrator.cancel();
        }
    }

    /********************************************打开社区*************************************************/
    public static void openSYForum() {
        app.openSYForum();
    }

    /********************************************打开客服中心*************************************************/
    public static void openCustomerService() {
        app.openCustomerService();
    }

    /********************************************打开账号中心*************************************************/
    public static void openAccountCenter() {
        app.openAccountCenter();
    }

    public static void riskSDKUnDataAcquisition(){
        SYRiskControl.getInstance().unDataAcquisition();
    }

    /**
     * Expects a JSON object string containing all six keys; a missing key or bad JSON is logged
     * and no role info is set at all.
     */
    public static void setRiskSDKRoleInfo(String jsonStr){
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String accountId = jsonObject.getString("accountId");
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String serverName = jsonObject.getString("serverName");
            String serverId = jsonObject.getString("serverId");
            String gameJson = jsonObject.getString("gameJson");
            SYRiskControl.getInstance().setRoleInfo(accountId,roleId,roleName,serverName,serverId,gameJson);
        } catch (JSONException e) {
            Log.e(TAG,"set risk sdk role info error: " + jsonStr + "\nerror: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void riskSDKDataAcquisition(String pageName){
        SYRiskControl.getInstance().dataAcquisition(pageName);
    }

    /********************************************初始化第三方库*************************************************/
    public static void initThirdpartyLibrary(){
        // The two native libraries load before the crash callback is registered; if either is
        // missing, loadLibrary throws UnsatisfiedLinkError and the callback is never registered.
        System.loadLibrary("fmod");
        System.loadLibrary("fmodstudio");
        SYMonitorCrash.getInstance().setDefaultCrashHandleCallback(new CrashHandleCallback() {
            @Override
            public void onCrashHandleStart() {
                // While a crash is being handled, the current script call stack is attached to the
                // report as extra info.
                String JSCallStack = AppActivity.getJSCallStack();
                SYMonitorCrash.getInstance().addCustomExtraInfo(JSCallStack);
            }
        });
    }

    /********************************************初始化风控sdk*************************************************/
    public static void initRiskSDK(String gameKey){
        // The guard is set before the SDK call, so a second call returns here even if the first
        // init threw.
        if (isSyRiskCtrlInit){
            Log.d(TAG,"risk sdk is already initialized");
            return;
        }
        isSyRiskCtrlInit = true;
        // The SDK's detection result goes straight to app.onRiskDetectResult, which needs app to
        // be set by init.
        SYRiskControl.getInstance().init(app, gameKey, new SYCallback() {
            @Override
            public void result(boolean b) {
                app.onRiskDetectResult(b);
            }
        });
    }

    /********************************************获取手机型号方法*************************************************/
    public static String getDeviceType() {
        return app.getDeviceType();
    }


    /********************************************设置js环境是否准备好*************************************************/
    public static void setJsIsReady(boolean isReady) {
        app.setJsIsReady(isReady);
    }

    public static String getElect() {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without listening for more. The result joins level, scale, status, voltage and
        // temperature with commas, each 0 when absent, e.g. "85,100,2,4200,310".
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = app.registerReceiver(null, ifilter);
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + ","+
                batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0) +","+
                batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0) +","+
                batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) +","+
                batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

    }

    public static void postException(int type, String title, String desc, String stack){
        // Forwards title, description and stack to the crash monitor, with app as the context.
        SYMonitorCrash.getInstance().sendErrorMessage(app, title, desc, stack);
    }

    /********************************************判断是否是刘海屏*************************************************/
    public static String isRoot() {
        // Returns "1" when the tools SDK reports a notch screen, otherwise "0".
        return TaldaLiaTools.getInstance().isNotchScreen(app) ? "1" : "0";
    }


    /********************************************获取系统等级方法*************************************************/
    public static void getDeviceTier(String gameKey) {
        TaldaLiaTools.getInstance().getDeviceScore(app, gameKey, new ResultListener() {
            @Override
            public void onResult(int ret, String msg) {
                // Starts at "2" and keeps it when ret is not 0 or when msg lacks a parsable "tire"
                // string, so the script side always receives a value under code 1003.
                String tire = "2";
                if (ret == 0){
                    try {
                        JSONObject object = new JSONObject(msg);
                        tire = object.getString("tire");
                    } catch (JSONException e) {
                    }
                }
                app.onNativeCallBack(1003,tire);
            }
        });
    }

   /****************************************** 获取系统相册选图方法*************************************************/
    public static void pickImageFromPhotosToSavePath(String name,int resolution) {
        TaldaLiaTools.getInstance().pickFromGallery(app, name, resolution, new ResultListener() {
            @Override
            public void onResult(int resulet, String msg) {
                // A picker ret of 0 maps to {"ret":1,"msg":...} and a ret of 1 maps to {"ret":0};
                // both are sent under code 1001, and any other ret sends no callback.
                JSONObject obj = new JSONObject();
                if (resulet == 0) {
                    try {
                        obj.put("ret", 1);
                        obj.put("msg", msg);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    String result = obj.toString();
                    app.onNativeCallBack(1001, result);
                } else if (resulet == 1) {
                    try {
                        obj.put("ret", 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    String result = obj.toString();
                    app.onNativeCallBack(1001, result);
                }
            }
        });
    }
     /******************************************获取照相机选图方法*************************************************/
    public static void pickImageFromCameraToSavePath(String name,int resolution) {
        TaldaLiaTools.getInstance().takePhoto(app, name, resolution, new ResultListener() {
            @Override
            public void onResult(int resulet, String msg) {
                // Same mapping as the gallery picker, reported under code 1002 instead.
                JSONObject obj = new JSONObject();
                if (resulet == 0) {
                    try {
                        obj.put("ret", 1);
                        obj.put("msg", msg);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    String result = obj.toString();
                    app.onNativeCallBack(1002,result);
                } else if (resulet == 1) {
                    try {
                        obj.put("ret", 0);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    String result = obj.toString();
                    app.onNativeCallBack(1002,result);
                }
            }
        });
    }

    public static void saveTextureToLocal(String name) {
        TaldaLiaTools.getInstance().savePhoto(app,name, new ResultListener() {
            @Override
            public void onResult(int resulet, String msg) {
                // A result of 0 reports "1" and a result of 1 reports "0" under code 1004; any
                // other result reports nothing.
                if (resulet == 0) {
                    app.onNativeCallBack(1004, "1");
                } else if (resulet == 1) {
                    app.onNativeCallBack(1004, "0");
                }
            }
        });
    }
}
