// Stand-in for the aggregator SDK that loads the LeLanSDKTransfer plug-in (the host program).
package com.taldalia.sdk;

import android.app.Activity;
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

    public static TaldaLiaSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity context, SDKParams channelInfo, int currChannelId, int subChannelId) {
        this.context = context;
        this.channelInfo = channelInfo;
        this.currChannelId = currChannelId;
        this.subChannelId = subChannelId;
    }

    public Activity getContext() {
        return context;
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

    public void onLoginResult(String loginData) {
        try {
            uToken = new UToken(new JSONObject(loginData).getString("account"));
        } catch (Exception e) {
            TaldaLiaLog.e("onLoginResult: " + e);
        }
    }

    public void share(ShareParams params) {
        FuseShareSDK.getInstance().fuseShare(context, params, new FuseShareListener() {
            @Override
            public void onComplete(int code, Object data) {
                TaldaLiaLog.d("share complete " + code + " " + data);
            }

            @Override
            public void onError(int code, String msg) {
                TaldaLiaLog.d("share error " + code + " " + msg);
            }

            @Override
            public void onCancel(int code) {
                TaldaLiaLog.d("share cancelled " + code);
            }

            @Override
            public void onWarning(int code) {
                TaldaLiaLog.d("share warning " + code);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FuseShareSDK.getInstance().onTmActivityResult(requestCode, resultCode, data);
    }
}
