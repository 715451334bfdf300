/*
 * Links the user's Alipay account in three steps. aliPayBind fetches an auth string from the
 * server using the login token, then runs the Alipay SDK AuthTask on a new thread and posts the
 * result map to handler. The handler checks the status, sends the auth fields and token to the
 * binding endpoint, and on success passes a JSON BindingBean of type alipay to AccountCenter's web
 * page. Failures at each step are shown as toasts. The class is a lazily created singleton, so one
 * handler serves every bind.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthResult;
import com.taldalia.game.bean.BindingBean;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class AliPayLoginUtil {

    /**
     * Marks a message as an auth result for handler; messages with any other code are ignored.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * volatile, so the double-checked creation in getInstance makes a fully built instance visible
     * to other threads.
     */
    private static volatile AliPayLoginUtil aliPayLoginUtil;


    private AliPayLoginUtil() {
    }

    public static AliPayLoginUtil getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one.
        if (aliPayLoginUtil == null) {
            synchronized (LoginUtils.class) {
                if (aliPayLoginUtil == null) {
                    aliPayLoginUtil = new AliPayLoginUtil();
                }
            }
        }
        return aliPayLoginUtil;
    }


    /**
     * The no-argument Handler constructor binds it to the Looper of whichever thread first creates
     * the singleton, so auth results posted from the worker thread are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_AUTH_FLAG:
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultStatus = authResult.getResultStatus();


                        // 判断resultStatus 为“9000”且result_code
                        // “200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            // The binding request sends the three Alipay values from the auth
                            // result together with the current login token.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("alipay_open_id", authResult.getAlipayOpenId());
                            hashMap.put("user_id", authResult.getUser_id());
                            hashMap.put("auth_code", authResult.getAuthCode());
                            hashMap.put("token", LeLanConfig.login_token);
                            AsynchronousOperationUtil.zfbBinding(hashMap, new ZfbLoginBindingListener() {
                                @Override
                                public void zfbLoginBindingCallback(ZfbBindingBean bean) {
                                    // Code 0 with null data does nothing visible; any other code
                                    // shows the server's message.
                                    if (bean.getCode() == 0) {
                                        if (bean.getData() != null) {
                                            BindingBean bindingBean = new BindingBean();
                                            bindingBean.setType("alipay");
                                            bindingBean.setCode(bean.getData());
                                            Gson gson = new Gson();
                                            // The JSON is sent to the web page as Gson writes it,
                                            // with its escapes intact.
                                            String s = gson.toJson(bindingBean);
                                            AccountCenter.postWxCodeToWeb(s);
                                        }
                                    } else {
                                        ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), bean.getMessage());
                                    }
                                }
                            });
                        } else {
                            // 其他状态值则为授权失败
                            ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "支付宝授权失败");
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LeLanLog.e("leLanHandler e=" + e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Authorization starts only after a code 0 response with a non-empty oauth_str; otherwise the
     * server message is shown.
     */
    public void aliPayBind(Activity mContext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LeLanConfig.login_token);
        AsynchronousOperationUtil.getZfbAuthinfo(map, new ZfbLogininfoListener() {
            @Override
            public void zfbAuthinfoCallback(ZfbAuthInfoBean zfbAuthInfoBean) {
                if (zfbAuthInfoBean.getCode() == 0 && zfbAuthInfoBean.getData() != null
                        && !TextUtils.isEmpty(zfbAuthInfoBean.getData().getOauth_str())) {

                    Runnable authRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(mContext);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(zfbAuthInfoBean.getData().getOauth_str(), true);
                            // The result is posted to handler instead of being handled here, so
                            // the binding request and toasts run on the handler's thread, not the
                            // worker thread.
                            Message msg = new Message();
                            msg.what = SDK_AUTH_FLAG;
                            msg.obj = result;
                            handler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                } else {
                    ToastUtil.showInfo(mContext, zfbAuthInfoBean.getMessage());
                }
            }
        });
    }

}
