/*
 * Receives WeChat SDK results and routes them by the transaction tag set on the request. onCreate
 * registers the app id read from the "LeLanWechatAppId" string and hands the launch intent to the
 * SDK, which reports back through onReq or onResp. A successful "bind" becomes a JSON object
 * passed to AccountCenter.postWxCodeToWeb. A successful "login" sends the auth code to the login
 * request on a background thread. On cancel or denial, login returns to MainLoginActivity and bind
 * just closes.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldalia.game.bean.BindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class TaldaliaWxEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "TaldaliaWxEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same resource value is used both to create the API object and to register the app.
        String weixinSecret = Util.getStringDataFromXML(this, "LeLanWechatAppId");

        IWXAPI api = WXAPIFactory.createWXAPI(this, weixinSecret, true);
        api.registerApp(weixinSecret);

        // handleIntent parses the launch intent and reports through this activity's onReq or
        // onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "baseReq: " + baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            Log.d(TAG, "baseResp is null......");
            finish();
            return;
        }
        Log.d(TAG, "WXEntryActivity --- onResp");
        Log.d(TAG, "onResp: " + baseResp.errStr);
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);
        Log.d(TAG, "onResp:" + baseResp.transaction);
        // transaction echoes the tag set on the outgoing request; only "login" and "bind" get
        // their own handling.
        String transaction = baseResp.transaction;

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                // A cancelled login returns to the login screen. Any other tag, including "bind",
                // just closes.
                if ("login".equals(transaction)) {
                    //登录
                    StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                } else {
                    //绑定
                    finish();
                }

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                if ("login".equals(transaction)) {
                    //登录
                    StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                } else {
                    //绑定
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                try {
                    // Only auth responses carry a code. Any other successful response type, or any
                    // other tag, skips straight to finish.
                    if (baseResp instanceof SendAuth.Resp) {
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        String code = resp.code;
                        if ("bind".equals(transaction)) {

                            //跳转到个人中心绑定,绑定
                            BindingBean bean = new BindingBean();
                            bean.setCode(code);
                            bean.setType("wechat");
                            // Gson serializes the bean into a JSON object holding the code and the
                            // type "wechat", and that text is what the page receives.
                            final String json = new Gson().toJson(bean);
                            LeLanLog.e("this json:" + json);
                            AccountCenter.postWxCodeToWeb(json);
                        } else if ("login".equals(transaction)) {
                            // The login request runs off the main thread; finish below runs
                            // without waiting for it.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getAccessToken(code);
                                }
                            }).start();


                        }
                    }
                } catch (Exception e) {
                    // A failure here is only logged; the activity still finishes below.
                    Log.e(TAG, "onResp ERR_OK handle fail", e);
                }
                finish();
                break;
            default:
                // Any other error code returns to the login screen, whatever the transaction tag.
                StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are handed to VerifyCodeUtils.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void getAccessToken(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        // A configured channel id of 0 means unset, so the id is read from the JSON instead. The
        // same rule applies to channel_id.
        params.put("ad_channel_id",
                "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id) + "");
        //channelid
        params.put("channel_id",
                "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id) + "");
        // The shared parameters are added last, so a key they share with code or the channel ids
        // replaces those values.
        params.putAll(HttpMap.getInstance().createOtherMap(this));

        // Runs on the thread started in onResp. The listener from loginToListen handles the login
        // response.
        AsynchronousOperationUtil.wxLogin(this, params,
                LoginUtils.getInstance().loginToListen(this, null, false, false));
    }
}
