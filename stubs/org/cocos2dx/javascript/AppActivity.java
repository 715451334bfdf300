// Stand-in for the game's own activity (host program): creates the aggregator with the game's channel params, forwards what the scripts ask to it and hands every result back to the scripts.
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.tool.TaldaLiaTools;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppActivity extends Cocos2dxActivity {
    private boolean jsReady;
    private final List<String> pending = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> channel = new HashMap<>();
        channel.put("SCREEN_ORIENTATION", "PORTRAIT");
        channel.put("TALDALIA_CHANNEL_DEALER", "lelan");
        channel.put("CHANNEL_SDK_VERSION_NAME", "4.3.0");
        channel.put("CHANNEL_SDK_VERSION_CODE", "403000");
        channel.put("EFFECT_PROJECT_ID", "7001");
        channel.put("WX_APP_ID", "wx6d1f0c3a2b4e5f70");
        channel.put("QQ_APP_ID", "1101234567");
        TaldaLiaSDK.getInstance().init(this, new SDKParams(channel), metaData("TaldaLia_Channel"), metaData("TaldaLia_Sub_Channel"));
        TaldaLiaSDK.getInstance().setListener((name, data) -> toScript("onSDKCallback", JSONObject.quote(name) + "," + JSONObject.quote(data)));
        TaldaLiaTools.getInstance().initData(this);
        JavaScriptHandler.init(this);
        TaldaLiaSDK.getInstance().getActivityCallback().onCreate();
    }

    private int metaData(String key) {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private synchronized void toScript(String function, String args) {
        pending.add(function + "(" + args + ")");
        flush();
    }

    private synchronized void flush() {
        if (jsReady) {
            for (String script : pending) {
                runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
            }
            pending.clear();
        }
    }

    public static String getJSCallStack() {
        return String.join("\n", Cocos2dxJavascriptJavaBridge.evaluated);
    }

    public void setJsIsReady(boolean isReady) {
        jsReady = isReady;
        flush();
    }

    public void initSDK() {
        TaldaLiaSDK.getInstance().initSDK();
    }

    public void loginSDK() {
        TaldaLiaSDK.getInstance().login();
    }

    public void switchAccount() {
        TaldaLiaSDK.getInstance().switchLogin();
    }

    public void exitGame() {
        TaldaLiaSDK.getInstance().exit();
    }

    public void onPay(String payJson) {
        try {
            TaldaLiaSDK.getInstance().pay(new PayParams(new JSONObject(payJson)));
        } catch (JSONException e) {
            toScript("onPayError", JSONObject.quote(e.getMessage()));
        }
    }

    public void extEventFunc(String eventJson) {
        TaldaLiaSDK.getInstance().extEventFunc(eventJson);
    }

    public void extendedFunctionInterface(String methodName, int params) {
        TaldaLiaSDK.getInstance().extendedFunctionInterface(methodName, String.valueOf(params));
    }

    public void openSYForum() {
        TaldaLiaSDK.getInstance().extendedFunctionInterface("openForum", null);
    }

    public void openCustomerService() {
        TaldaLiaSDK.getInstance().extendedFunctionInterface("openCustomerService", null);
    }

    public void openAccountCenter() {
        TaldaLiaSDK.getInstance().extendedFunctionInterface("showAccountCenter", null);
    }

    public void onShare(String shareJson) {
        JSONObject json;
        try {
            json = new JSONObject(shareJson);
        } catch (JSONException e) {
            toScript("onShareError", JSONObject.quote(e.getMessage()));
            return;
        }
        ShareParams params = new ShareParams();
        params.setShareType(json.optInt("shareType"));
        params.setTitle(json.optString("title"));
        params.setContent(json.optString("content"));
        params.setSummary(json.optString("summary"));
        params.setImageUrl(json.optString("imageUrl"));
        params.setSourceUrl(json.optString("sourceUrl"));
        params.setAppName(json.optString("appName"));
        params.setVideoPath(json.optString("videoPath"));
        params.setExtension(json.optString("extension"));
        params.setCallBack(json.optString("callBack"));
        TaldaLiaSDK.getInstance().share(params);
    }

    public void updateScreenSnapshotsInfo(String json) {
        Log.d("AppActivity", "screen snapshot " + json);
    }

    public String getChannel() {
        return String.valueOf(TaldaLiaSDK.getInstance().getCurrChannelId());
    }

    public String getDeviceId_2() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceType() {
        return Build.MODEL;
    }

    public void onRiskDetectResult(boolean risky) {
        toScript("onRiskDetectResult", String.valueOf(risky));
    }

    public void onNativeCallBack(int code, String data) {
        toScript("onNativeCallBack", code + "," + JSONObject.quote(data));
    }

    @Override
    protected void onStart() {
        super.onStart();
        TaldaLiaSDK.getInstance().getActivityCallback().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TaldaLiaSDK.getInstance().getActivityCallback().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaldaLiaSDK.getInstance().getActivityCallback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TaldaLiaSDK.getInstance().getActivityCallback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TaldaLiaSDK.getInstance().getActivityCallback().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaldaLiaSDK.getInstance().getActivityCallback().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TaldaLiaSDK.getInstance().getActivityCallback().onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TaldaLiaSDK.getInstance().getActivityCallback().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TaldaLiaSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        TaldaLiaTools.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaldaLiaSDK.getInstance().getActivityCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaldaLiaTools.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
