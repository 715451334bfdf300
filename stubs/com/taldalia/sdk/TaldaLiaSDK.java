// Stand-in for the aggregator SDK that loads the LeLanSDKTransfer plug-in (the host program).
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.taldalia.fesushare.FuseShareSDK;
import com.taldalia.fesushare.listener.FuseShareListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.UToken;

import org.json.JSONObject;

public class TaldaLiaSDK {
    private static final TaldaLiaSDK INSTANCE = new TaldaLiaSDK();
    private Activity context;
    private SDKParams channelInfo;
    private int currChannelId;
    private int subChannelId;
    private UToken uToken;
    private ActivityCallback activityCallback = new ActivityCallbackAdapter();
    private Listener listener = (name, data) -> TaldaLiaLog.d(name + " " + data);

    /** What the game receives from the aggregator: the callback's name and its data. */
    public interface Listener {
        void onCallback(String name, String data);
    }

    public static TaldaLiaSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity context, SDKParams channelInfo, int currChannelId, int subChannelId) {
        this.context = context;
        this.channelInfo = channelInfo;
        this.currChannelId = currChannelId;
        this.subChannelId = subChannelId;
        // the share plug-in it carries, inited with the channel params (its project id, EFFECT_PROJECT_ID, it reads itself)
        FuseShareSDK.getInstance().initSDK(context, channelInfo.getString("WX_APP_ID"), channelInfo.getString("QQ_APP_ID"), context.getPackageName(),
                data -> TaldaLiaLog.d("share plug-in ready, status " + data.getStatus()));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getChannelInfo() {
        return channelInfo;
    }

    public int getCurrChannelId() {
        return currChannelId;
    }

    public int getSubChannelId() {
        return subChannelId;
    }

    public UToken getUToken() {
        return uToken;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    // What the game asks of the channel, handed to the plug-in.

    public void initSDK() {
        LeLanSDKTransfer.getInstance().initSDK(channelInfo);
    }

    public void login() {
        LeLanSDKTransfer.getInstance().login();
    }

    public void switchLogin() {
        LeLanSDKTransfer.getInstance().switchLgoin();
    }

    public void logout() {
        LeLanSDKTransfer.getInstance().logout();
    }

    public void exit() {
        LeLanSDKTransfer.getInstance().exit();
    }

    public void pay(PayParams params) {
        LeLanSDKTransfer.getInstance().pay(params);
    }

    public void submitExtraData(UserExtraData data) {
        LeLanSDKTransfer.getInstance().submitGameData(data);
    }

    public void extEventFunc(String json) {
        LeLanSDKTransfer.getInstance().extEventFunc(json);
    }

    public void extendedFunctionInterface(String name, String arg) {
        LeLanSDKTransfer transfer = LeLanSDKTransfer.getInstance();
        switch (name) {
            case "queryAge": transfer.queryAge(Integer.parseInt(arg)); break;
            case "scanQrcode": transfer.scan(context, arg); break;
            case "setGameToken": transfer.setGameToken(arg); break;
            case "realName": transfer.realName(); break;
            case "showVisitorsTime": transfer.showVisitorsTime(arg); break;
            case "openWebPage": transfer.openWebPage(arg); break;
            case "showAccountCenter": transfer.showAccountCenter(); break;
            case "openCustomerService": transfer.openCustomerService(); break;
            case "openForum": transfer.openForum(); break;
            case "openWebView": transfer.openWebView(arg); break;
            case "getActivationTag": listener.onCallback("getActivationTag", transfer.getActivationTag()); break;
            default: onExtendedFunctionInterfaceResult(-1, transfer.supportMethod(name), name);
        }
    }

    // What the plug-in reports, handed to the game.

    public void onResult(int code, String msg) {
        listener.onCallback("onResult", code + "," + msg);
    }

    public void onLoginResult(String loginData) {
        try {
            JSONObject login = new JSONObject(loginData);
            String account = login.getString("account");
            boolean first = context.getSharedPreferences("taldalia_accounts", Context.MODE_PRIVATE).getString(account, null) == null;
            context.getSharedPreferences("taldalia_accounts", Context.MODE_PRIVATE).edit().putString(account, login.optString("ts")).apply();
            uToken = new UToken(account, login.optString("account_name"), first ? 1 : 0);
        } catch (Exception e) {
            TaldaLiaLog.e("onLoginResult: " + e);
        }
        listener.onCallback("onLoginResult", loginData);
    }

    public void onSwitchAccount() {
        uToken = null;
        listener.onCallback("onSwitchAccount", "");
    }

    public void onRealNameResult(int age) {
        listener.onCallback("onRealNameResult", String.valueOf(age));
    }

    public void onQueryAgeResult(int age) {
        listener.onCallback("onQueryAgeResult", String.valueOf(age));
    }

    public void onExtendedFunctionInterfaceResult(int code, boolean ok, String data) {
        listener.onCallback("onExtendedFunctionInterfaceResult", code + "," + ok + "," + data);
    }

    public void adPayDataReoprt(String json) {
        listener.onCallback("adPayDataReport", json);
    }

    public void adRegisterDataReport(String json) {
        listener.onCallback("adRegisterDataReport", json);
    }

    public void share(ShareParams params) {
        FuseShareSDK.getInstance().fuseShare(context, params, new FuseShareListener() {
            @Override
            public void onComplete(int code, Object data) {
                listener.onCallback("onShareComplete", code + "," + data);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onCallback("onShareError", code + "," + msg);
            }

            @Override
            public void onCancel(int code) {
                listener.onCallback("onShareCancel", String.valueOf(code));
            }

            @Override
            public void onWarning(int code) {
                listener.onCallback("onShareWarning", String.valueOf(code));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FuseShareSDK.getInstance().onTmActivityResult(requestCode, resultCode, data);
        activityCallback.onActivityResult(requestCode, resultCode, data);
    }
}
