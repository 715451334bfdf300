package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Ends every login: reports it to the game, then leads to phone binding, real name or the announcement as the init reply asks.
 */
public class LoginUtils {
    private static final LoginUtils INSTANCE = new LoginUtils();
    private IUiListener qqListener;

    public static LoginUtils getInstance() {
        return INSTANCE;
    }

    public Loginlistener loginToListen(final Activity activity, final View button, final boolean isRegister, final boolean isAutoLogin) {
        return new Loginlistener() {
            @Override
            public void onLoginSuccess(LoginData loginData) {
                if (button != null) {
                    button.setEnabled(true);
                }
                if (loginData.getCode() != 0) {
                    ToastUtil.showInfo(activity, loginData.getMessage());
                    return;
                }
                GeneralUtils.sendMessageToCallback(4, loginData);
                LoginData.DataBean data = loginData.getData();
                if (isRegister) {
                    GeneralUtils.sendMessageToCallback(21, loginData);
                    SelectPhone saved = UserUtils.getInstance().getThisUser(activity, data.getAccount_id());
                    activity.startActivity(new Intent(activity, AccountRegesterSuccess.class).putExtra("is_real", data.isIs_real())
                            .putExtra("name", data.getName()).putExtra("password", saved == null ? "" : saved.getPassword())
                            .putExtra("phone_number", data.getPhone_number()));
                    ActivityUtil.getInstance().finishActivity(activity);
                    return;
                }
                LeLanInitInfo init = LeLanSDK.getInstance().getLeLanInitInfo();
                String bindPhone = init.getLeLanBindPhone();
                if (TextUtils.isEmpty(data.getPhone_number()) && ("hard".equals(bindPhone) || "medium".equals(bindPhone))) {
                    activity.startActivity(new Intent(activity, PhoneBinding.class).putExtra("is_real", data.isIs_real()));
                } else if (!data.isIs_real() && "display".equals(init.getLelanVisitor())) {
                    LeLanConfig.login_token = data.getToken(); // the query below must carry this login's token, before message 4 is handled
                    SDKTimesUtils.getInstance().getSDKTimes(activity, "1");
                } else if (!data.isIs_real() && ("display".equals(init.getLeLanCardauthname()) || !"gentle".equals(init.getLeLanAuthName()))) {
                    activity.startActivity(new Intent(activity, RealNameActivity.class).putExtra("openmode", "login"));
                } else {
                    AsynchronousOperationUtil.requestAnnouncement(loginData);
                }
                if (activity != LeLanSDK.getInstance().getContext()) {
                    ActivityUtil.getInstance().finishActivity(activity);
                }
            }

            @Override
            public void onLonginFailed(String msg) {
                if (button != null) {
                    button.setEnabled(true);
                }
                ToastUtil.showInfo(activity, TextUtils.isEmpty(msg) ? LanguageUtil.showString(activity, "lelangf_net_request_error") : msg);
            }
        };
    }

    public void wxLogin(Context context, String type) {
        String appId = Util.getStringDataFromXML(context, "LeLanWechatAppId");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.transaction = type;
        WXAPIFactory.createWXAPI(context, appId, true).sendReq(req);
    }

    public void qqLogin(final Activity activity, final String type) {
        String appId = Util.getStringDataFromXML(activity, "LeLanQqAppid").replace("SY", "");
        qqListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject json = (JSONObject) o;
                if ("bind".equals(type)) {
                    AccountCenter.postWxCodeToWeb("{\"type\":\"qq\",\"code\":" + JSONObject.quote(json.optString("access_token")) + "}");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("openid", json.optString("openid"));
                params.put("access_token", json.optString("access_token"));
                params.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(activity) : LeLanConfig.ad_channel_id));
                params.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(activity) : LeLanConfig.channel_id));
                params.putAll(HttpMap.getInstance().createOtherMap(activity));
                AsynchronousOperationUtil.qqLogin(activity, params, loginToListen(activity, null, false, false));
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showInfo(activity, uiError.errorMessage);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int i) {
            }
        };
        Tencent.createInstance(appId, activity, activity.getPackageName() + ".fileprovider").login(activity, "all", qqListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
}
