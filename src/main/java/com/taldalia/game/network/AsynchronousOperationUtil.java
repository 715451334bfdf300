package com.taldalia.game.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AppLogBean;
import com.taldalia.game.bean.AppUpdateBean;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.CouponBean;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.UserProtocolBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.listener.AppUpdateResultListener;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.CheckActiveCodeLoginStatusListener;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.listener.CheckRedActStatusListener;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.GetCouponConfigsListener;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.listener.GetQrCodeInfoListener;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.listener.GetRhSettingConfigListener;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.listener.PaySubmitListener;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.listener.UserProtocolListener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.net.LeLanProxy;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.popupwindow.MessageDialog;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.ui.activity.ecology.EcologyUtils;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DouYinUtils;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.LlSy;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RSAUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.AppUpdateManager;
import com.taldalia.game.view.floatview.FloatingView;
import com.taldalia.sdk.TaldaLiaSDK;
import com.sy.log.SyMonitorCollectionManager;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shushu.autosize.AutoSizeCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 异步数据请求工具类
 */
public class AsynchronousOperationUtil {

    /**
     * Log tag used only by the android Log call in Alllogin that records the is_real flag after a
     * successful login.
     */
    private static final String TAG = "Asynchronous";

    //保存数据及监听
    static LoginData sLoginData;
    /**
     * Together with sLoginData just above, this holds a login that is waiting on the
     * activation-code screen. Only the need_activation_code branch of checkActivationCode writes
     * the pair. continueLoginResult and getCurrentData read it. Nothing in this class clears them
     * afterwards, so a later continueLoginResult call without a new park reuses the same listener
     * and data.
     */
    static Loginlistener sLoginListener;

    /**
     * Shared list of SelectPhone entries. Every local variable named data in the methods below
     * shadows this field, so those methods read their own result and never this list.
     */
    static List<SelectPhone> data = new ArrayList<>();

    /**
     * 获取手机验证码
     * @param hashmap
     * @param smsCodelistener
     */
    public static void getsmscode(final Map<String, String> hashmap, final SmsCodelistener smsCodelistener){
        // Builds and starts one background task. doInBackground performs the network call off the
        // main thread, and onPostExecute receives its return value and passes it to the listener.
        // The caller's map is sent exactly as given, so it must already hold every field the
        // endpoint expects.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    // Only UnsupportedEncodingException, raised while encoding the map, is caught
                    // here. It is printed and leaves data null.
                    data = LeLanProxy.getmsmcode(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                // ongetsmscodesuccess is called for every outcome, including a null result from a
                // failed encode. The listener therefore has to read success or failure from the
                // Allbackinfo fields itself and guard against null.
                smsCodelistener.ongetsmscodesuccess(allbackinfo);
            }
        }).start();
    }
    /**
     * Overload that builds its own two-field request. sms_type is whatever string
     * LeLanConfig.getsms_type maps the integer smstype to, and phone_number is the number as
     * given, with no trimming or validation. After building the map it behaves exactly like the
     * map-based overload.
     */
    public static void getsmscode(String phoneNumber, int smstype, final SmsCodelistener smsCodelistener){
        HashMap<String,String> hashmap = new HashMap<>();
        hashmap.put("sms_type",LeLanConfig.getsms_type(smstype));
        hashmap.put("phone_number",phoneNumber);
        // hashmap is never reassigned after creation, so the anonymous task can capture it without
        // the final keyword. Changing that would stop the code compiling.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    data = LeLanProxy.getmsmcode(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                // As in the map overload, the listener sees a null Allbackinfo when encoding
                // fails.
                smsCodelistener.ongetsmscodesuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * Requests an SMS code for the bind step of the douyin flow. The phoneSmsType argument is
     * stored as the phone_number field, and no sms_type key is added, unlike getsmscode.
     */
    public static void getDouYinBindSMScode(String phoneSmsType, final SmsCodelistener smsCodelistener){
        HashMap<String,String> hashmap = new HashMap<>();
        hashmap.put("phone_number",phoneSmsType);
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    // Goes to LeLanProxy.getDouYinBindSMScode rather than getmsmcode, but reports
                    // through the same ongetsmscodesuccess callback. A listener shared with
                    // getsmscode cannot tell which request answered.
                    data = LeLanProxy.getDouYinBindSMScode(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                smsCodelistener.ongetsmscodesuccess(allbackinfo);
            }
        }).start();
    }


    /**
     * 获取特殊特殊手机验证码
     * @param hashmap
     * @param smsCodelistener
     */
    public static void getSpecialSMScode(final Map<String, String> hashmap, final SmsCodelistener smsCodelistener){
        // Same shape as getsmscode but sent to LeLanProxy.getSpecialSMScode. The caller supplies
        // every field, including any sms_type.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    data = LeLanProxy.getSpecialSMScode(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                smsCodelistener.ongetsmscodesuccess(allbackinfo);
            }
        }).start();
    }
    /**
     * Builds sms_type and phone_number like the getsmscode overload, then targets the special-code
     * endpoint. A null result again reaches ongetsmscodesuccess.
     */
    public static void getSpecialSMScode(String phoneNumber, int smstype, final SmsCodelistener smsCodelistener){
        HashMap<String,String> hashmap = new HashMap<>();
        hashmap.put("sms_type",LeLanConfig.getsms_type(smstype));
        hashmap.put("phone_number",phoneNumber);
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    data = LeLanProxy.getSpecialSMScode(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                smsCodelistener.ongetsmscodesuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * 帐号注册
     * @param hashmap
     * @param listener
     */
    public static void accountregister(final Map<String, String> hashmap, final Registerlistener listener){
        // Account registration. The caller's map goes unchanged to LeLanProxy.accountRegister.
        // onRegistersuccess fires with the RegisterInfo, or with null if encoding failed, so
        // registration errors must be read from the returned object.
        LeLanAsyncTask.<Void, Integer, RegisterInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RegisterInfo>() {
            @Override
            public RegisterInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                RegisterInfo data = null;
                try {
                    data = LeLanProxy.accountRegister(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<RegisterInfo>() {
            @Override
            public void onPostExecute(RegisterInfo registerinfo) {
                listener.onRegistersuccess(registerinfo);
            }
        }).start();
    }

    /***
     * 登录
     * @param hasMap 请求数据
     * @param temp  登录方式
     * @param loginlistener 监听
     */
    public static void Alllogin(final Context context, final Map<String, String> hasMap, final int temp, final Loginlistener loginlistener) {
        // Main login request. temp is passed to the proxy to pick the login style, and is used
        // again below to decide how the saved password is filled in. The task writes into hasMap,
        // so the same map object grows across verification-code retries and is visible to the
        // caller afterwards.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData data = null;
                try {
                    // Merges the device and environment fields from HttpMap.createOtherMap into
                    // the caller's map before sending. putAll overwrites, so these values replace
                    // any caller keys of the same name.
                    hasMap.putAll(HttpMap.getInstance().createOtherMap(context));
                    data = LeLanProxy.alllogin(hasMap, temp);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData loginData) {
                // Response routing: code 0 is success, 2604 or 2605 means a verification challenge
                // is needed, and any other code is a failure. The error-log upload at the end of
                // this method runs after every branch except the early return for a success
                // without data.
                int code = loginData.getCode();
                String message = loginData.getMessage();
                if (code == 0) {
                    //登录成功
                    if (loginData.getData() == null) {
                        LeLanLog.e("login success but data is null, temp=" + temp);
                        if (LeLanSDK.getInstance().getContext() != null && context instanceof Activity) {
                            ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(context, "lelangf_login_fail")));
                            ((Activity) context).finish();
                            StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), AccountLogin.class);
                        }
                        return;
                    }
                    // The server's is_real value is copied into the global LeLanConfig flag, so
                    // code that reads that flag later sees this login's real-name state.
                    LeLanConfig.is_real = loginData.getData().isIs_real();
                    Log.e(TAG, "onPostExecute: LeLanConfig.is_real："+LeLanConfig.is_real);
                    //将登录信息转成对象存储
                    LoginData.DataBean dataBean = loginData.getData();
                    // Builds the record that UserUtils.saveLoginData persists. login_time comes
                    // from the server's ts field, not the device clock. Token, names, user type
                    // and the black-gold flag are copied straight from the response data.
                    SelectPhone selectPhone = new SelectPhone();
                    selectPhone.setAccount_id(dataBean.getAccount_id());
                    selectPhone.setLogin_time(dataBean.getTs());
                    selectPhone.setUser_type(dataBean.getUser_type());
                    selectPhone.setToken(dataBean.getToken());
                    selectPhone.setName(dataBean.getName());
                    selectPhone.setShow_name(dataBean.getShow_name());
                    selectPhone.setIsBlackGoldUser(dataBean.getIs_black_gold_user());

                    // Password source depends on temp. With 0 or 2 the plain password from the
                    // request map is kept. With 1 the server's password_rsa is decrypted, or the
                    // stored record's password is used. With 3 the stored password is copied. With
                    // 4 only the one-key flag is set and no password is stored. Any other temp
                    // saves the record without a password.
                    if (temp == 0) {
                        selectPhone.setPassword(hasMap.get("password"));
                    } else if (temp == 1) {
                        if (loginData.getData() != null) {
                            // Decryption runs only when password_rsa is non-empty and LlSy
                            // provides a public key. If either is missing or the decrypt throws,
                            // the password stays unset; the exception is printed and the login
                            // continues.
                            if (!TextUtils.isEmpty(loginData.getData().getPassword_rsa())) {
                                try {
                                    if (!TextUtils.isEmpty(LlSy.getLeLanPublicKey()))
                                        selectPhone.setPassword(RSAUtils.decryptPublic(loginData.getData().getPassword_rsa(), LlSy.getLeLanPublicKey(), "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // The temp 1 fallback and the temp 3 branch cast context to
                                // Activity to look up the stored account, so callers of those
                                // flows must pass an Activity context. The stored password is
                                // reused here only when a record exists and its password is
                                // non-empty.
                                SelectPhone selectPhone1 = UserUtils.getInstance().getThisUser((Activity) context, selectPhone.getAccount_id());
                                if (selectPhone1 != null && !TextUtils.isEmpty(selectPhone1.getPassword()))
                                    selectPhone.setPassword(selectPhone1.getPassword());
                            }
                        }
                    } else if (temp == 2) {
                        selectPhone.setPassword(hasMap.get("password"));
                    }else if (temp == 3) {
                        LeLanLog.i("AsynchronousOperationUtil Alllogin onPostExecute temp == 3");
                        // Looks up the stored record by the account id from the response. Unlike
                        // the temp 1 fallback, an empty stored password is copied as well.
                        SelectPhone selectPhone1 = UserUtils.getInstance().getThisUser((Activity) context, dataBean.getAccount_id());
                        if (selectPhone1 != null)
                            selectPhone.setPassword(selectPhone1.getPassword());
                    }
                    else if(temp == 4){//一键登录
                        // Records in OneKeyLoginUtils that the one-key login completed. The
                        // failure branch further down resets this flag to false for the same temp.
                        OneKeyLoginUtils.getInstance().setIsSuccess(true);
                    }

                    // The record is persisted before the prompt screen and the activation check
                    // run. The account list therefore already holds this login when the listener
                    // is finally called.
                    UserUtils.getInstance().saveLoginData(context, selectPhone);

                    try {
                        LeLanLog.i( "execute ShowLoginPromptActivity" );
                        // Starts ShowLoginPromptActivity with the display name and user type as
                        // extras. Any exception from starting it is printed and ignored, so the
                        // activation check below still runs.
                        Intent splashActivity = new Intent(context, ShowLoginPromptActivity.class);
                        splashActivity.putExtra("loginUsernameText", selectPhone.getShow_name());
                        splashActivity.putExtra("mImgShowpath", selectPhone.getUser_type());
                        context.startActivity(splashActivity);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Hands off to the activation-code gate. That gate calls
                    // loginlistener.onLoginSuccess either at once or after the server's activation
                    // status comes back.
                    checkActivationCode(loginlistener, loginData);
                } else if (code == 2604 || code == 2605) {
                    // 需要图形验证码，验证通过后重新登录
                    try {
                        if (context instanceof Activity) {
                            // VerifyCodeUtils shows a challenge for the login scene. On success
                            // its fields are merged into hasMap, and Alllogin runs again with the
                            // same context, temp and listener. If context is not an Activity, no
                            // challenge appears and the listener is not called at all.
                            VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new VerifyCodeUtils.VerifyCodeListener() {
                                @Override
                                public void onSuccess(Map<String, String> map) {
                                    hasMap.putAll(map);
                                    Alllogin(context, hasMap, temp, loginlistener);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Only an exception while opening the challenge falls through to
                        // checkActivationCode. Because the code is non-zero, that gate skips the
                        // activation query and passes this failed response to onLoginSuccess.
                        checkActivationCode(loginlistener, loginData);
                    }
                } else {
                    LeLanLog.i("AsynchronousOperationUtil loginlistener.onLonginFailed");

                    //一键登录失败后，跳转到登录页面进行登录
                    if(temp == 4 && context != null){
                        OneKeyLoginUtils.getInstance().setIsSuccess(false);
                        ToastUtil.showInfo(context, LanguageUtil.showString(context,"lelangf_server_exception_check_network"));
                        StartActivityUtil.activityJumpAndFinish((Activity) context,MainLoginActivity.class);
                    }else{
                        // Every other failure reaches the listener through checkActivationCode.
                        // Since the code is non-zero, the failed LoginData arrives in
                        // onLoginSuccess, and the listener must check getCode to tell failure from
                        // success.
                        checkActivationCode(loginlistener, loginData);
                    }
                }

                //上报错误日志
                try {
                    // Uploads an sdk_login_error event when the monitor reports this code as one
                    // to collect, or when the code is 10001. Any exception from the monitor is
                    // printed and ignored, so reporting never changes the login outcome.
                    if (SyMonitorCollectionManager.getInstance().checkUploadCode(code) || code == 10001) {
                        SyMonitorCollectionManager.getInstance().upload(TaldaLiaSDK.getInstance().getContext(), ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()),
                                "login", "sdk_login_error", "", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 抖音一键登录
     * @param hashmap
     * @param loginlistener
     */
    public static void douyinLogin(final Context context,  final boolean isBindAndLogin,final Map<String, String> hashmap, final Loginlistener loginlistener){
        // Combined douyin login. isBindAndLogin chooses between the bind-and-login endpoint and
        // the plain login endpoint. Any exception, not only an encoding error, leaves the result
        // null.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData data = null;
                try {
                    LeLanLog.d("douyinLogin doInBackground before times = " + System.currentTimeMillis());
                    if (isBindAndLogin){//抖音快速登录的绑定和登录合一
                        data = LeLanProxy.phoneBindByDouYinAccount(hashmap);
                    }else{//抖音快速登录登录，非绑定
                        data = LeLanProxy.douyinLogin(hashmap);
                    }
                    LeLanLog.d("douyinLogin doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData queryOderbean) {
                try {
                    // Codes 6 and 36 end the flow with an account-not-found toast on the SDK
                    // context. The listener is not called, and no retry or activation check
                    // happens.
                    if (queryOderbean != null&&(queryOderbean.getCode() == 6 || queryOderbean.getCode() == 36)){
                        ToastUtil.showInfo(LeLanSDK.getInstance().getContext(),"账号不存在，请使用其它方式进行登录");
                        return;
                    }else {
                        if (queryOderbean != null && queryOderbean.getData() != null) {
                            LoginData.DataBean dataBean = queryOderbean.getData();
                            // douyin_login_type 1 combined with is_bind 0 opens the bind screen
                            // through DouYinUtils and returns without calling the listener. The
                            // login then continues only if that screen starts a new request.
                            if (dataBean.getDouyin_login_type()==1&&dataBean.getIs_bind()==0){
                                DouYinUtils.getInstance().openBindActivity(context);
                                return;
                            }
                            // Only responses whose data carries a non-empty user_type are saved.
                            // The surrounding try keeps a storage exception from stopping the
                            // retry and activation handling below.
                            if (!TextUtils.isEmpty(dataBean.getUser_type())) {
                                UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), dataBean);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Same 2604/2605 challenge as in Alllogin. The retry re-enters douyinLogin with
                // the merged map and the same isBindAndLogin value, so a bind-and-login attempt
                // stays a bind-and-login attempt.
                if (queryOderbean != null && (queryOderbean.getCode() == 2604 || queryOderbean.getCode() == 2605)) {
                    try {
                        if (context instanceof Activity) {
                            VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new VerifyCodeUtils.VerifyCodeListener() {
                                @Override
                                public void onSuccess(Map<String, String> map) {
                                    hashmap.putAll(map);
                                    douyinLogin(context,isBindAndLogin,hashmap, loginlistener);
                                }
                            });
                        }
                    } catch (Exception e) {
                        checkActivationCode(loginlistener, queryOderbean);
                    }
                } else {
                    // All other outcomes, a null response included, go to checkActivationCode.
                    // That gate forwards a null or non-zero response straight to onLoginSuccess.
                    checkActivationCode(loginlistener, queryOderbean);
                }
            }
        }).start();
    }

    /**
     * 改密码
     */
    public static void changePswByName(final Map<String, String> map, final ResetPwdListener listener){
        // Change-password request by account name. It shares the getresetpswsucceess callback with
        // findpassword, and that callback is also called with null when encoding fails.
        LeLanAsyncTask.<Void, Integer, ResetPwdInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
            @Override
            public ResetPwdInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ResetPwdInfo data = null;
                try {
                    data = LeLanProxy.changePsdByName(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<ResetPwdInfo>() {
            @Override
            public void onPostExecute(ResetPwdInfo resetpswinfo) {
                listener.getresetpswsucceess(resetpswinfo);
            }
        }).start();
    }

    /**
     * 忘记密码
     * @param map
     * @param listener
     */
    public static void findpassword(final Map<String, String> map, final ResetPwdListener listener){
        // Forgot-password request. The caller's map goes unchanged to LeLanProxy.findpassword, and
        // the result, or null, is passed to the same reset listener as changePswByName.
        LeLanAsyncTask.<Void, Integer, ResetPwdInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
            @Override
            public ResetPwdInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ResetPwdInfo data = null;
                try {
                    data = LeLanProxy.findpassword(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<ResetPwdInfo>() {
            @Override
            public void onPostExecute(ResetPwdInfo resetPwdInfo) {
                listener.getresetpswsucceess(resetPwdInfo);
            }
        }).start();
    }

    /**
     * 实名验证
     * @param map
     * @param listener
     */
    public static void getauthentication(final Map<String, String> map, final AuthenticationListener listener){
        // Real-name verification. The map goes to LeLanProxy.realname, and
        // getauthenticationsuccess receives the AuthenticationInfo, or null on an encoding error,
        // whatever its code.
        LeLanAsyncTask.<Void, Integer, AuthenticationInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, AuthenticationInfo>() {
            @Override
            public AuthenticationInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                AuthenticationInfo data = null;
                try {
                    data = LeLanProxy.realname(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<AuthenticationInfo>() {
            @Override
            public void onPostExecute(AuthenticationInfo authenticationInfo) {
                listener.getauthenticationsuccess(authenticationInfo);
            }
        }).start();
    }


    /**
     * 查询实名信息，token过期时刷新后重试
     * @param token
     * @param queryRealNameInfoListener
     */
    public static void queryRealNameInfo(String token, final QueryRealNameInfoListener queryRealNameInfoListener){

        // A new map holding only the token is built on each call. A retry after a token refresh
        // therefore sends the new token, not the stale one.
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("token",token);

        LeLanAsyncTask.<Void, Integer, RealName>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RealName>() {
            @Override
            public RealName doInBackground(IPublishProgress<Integer> progress, Void... params) {
                RealName data = null;
                try {
                    data = LeLanProxy.getrealnameinfo(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<RealName>() {
            @Override
            public void onPostExecute(RealName queryOderbean) {
                // Code 1003 marks the token as stale. RefreshTokenUtils fetches a new token and
                // the whole query runs again with it, while a failed refresh reports null to the
                // listener. Each retry can hit 1003 and refresh again, since this method sets no
                // limit on retries.
                if (queryOderbean!=null&&queryOderbean.getCode() == 1003){
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                        @Override
                        public void onRefreshSuccess(String token) {
                            queryRealNameInfo(token,queryRealNameInfoListener);
                        }

                        @Override
                        public void onRefreshFailure(int code, String errorMsg) {
                            queryRealNameInfoListener.queryRealNameResult(null);
                        }
                    });
                }else {
                    // Every other result, including null and any non-1003 error code, is passed
                    // through unchanged.
                    queryRealNameInfoListener.queryRealNameResult(queryOderbean);
                }
            }
        }).start();

    }


    /**
     * 订单创建
     * @param map
     * @param paySubmitListener
     */
    public static void paySubmit(Map<String, String> map, PaySubmitListener paySubmitListener){
        // Order creation. Any exception from LeLanProxy.paySubmit, not only encoding errors,
        // yields a null PayOrderBean, which getPayOrder receives like any other result.
        LeLanAsyncTask.<Void, Integer, PayOrderBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, PayOrderBean>() {
            @Override
            public PayOrderBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                PayOrderBean data = null;
                try {
                    data = LeLanProxy.paySubmit(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<PayOrderBean>() {
            @Override
            public void onPostExecute(PayOrderBean payOrderBean) {
                paySubmitListener.getPayOrder(payOrderBean);
            }
        }).start();
    }

    /**
     * 成年支付校验
     * @param params
     * @param allbackinfoListener
     */
    public static void checkAdultPay(final Map<String, String> params, final AllbackinfoListener allbackinfoListener){
        // Asks the server whether this payment is allowed for an adult account. Only
        // UnsupportedEncodingException is caught in the background step, so other exceptions are
        // not turned into a null result here.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                Allbackinfo allbackinfo = null;
                try {
                    LeLanLog.d("scanVerify doInBackground before times="+System.currentTimeMillis());
                    allbackinfo = LeLanProxy.checkAdultPay(params);
                    LeLanLog.d("scanVerify doInBackground times="+System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return allbackinfo;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                LeLanLog.d("message="+allbackinfo.getMessage());
                // allbackinfosuccess receives the result whatever its code, so the listener must
                // read the verdict from the Allbackinfo itself.
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * 查询订单状态
     * @param map
     * @param allbackinfoListener
     */
    public static void queryPayOrder(Map<String, String> map, AllbackinfoListener allbackinfoListener) {
        // Order status query. Any exception in the proxy call leaves the result null, which
        // onPostExecute reports differently from a parsed answer.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                    data = LeLanProxy.queryPayOrder(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo queryOderbean) {
                // Unlike most wrappers here, a missing response is reported apart: null goes to
                // allbackinfoerror, and any parsed response, whatever its code, goes to
                // allbackinfosuccess.
                if (queryOderbean == null)
                    allbackinfoListener.allbackinfoerror();
                else
                    allbackinfoListener.allbackinfosuccess(queryOderbean);
            }
        }).start();
    }

    /**
     * 验证token
     */
    public static void verifytoken(final Map<String, String> map, final AllbackinfoListener allbackinfoListener){
        // Token check. The Allbackinfo is forwarded as it is, so the listener must read validity
        // from its code; an encoding failure forwards null.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    data = LeLanProxy.verifytoken(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo verifyToken) {
                allbackinfoListener.allbackinfosuccess(verifyToken);
            }
        }).start();
    }

    /**
     * 设备激活
     * @param map
     * @param allbackinfoListener
     */
    public static void FacilityActivate(Map<String, String> map, final AllbackinfoListener allbackinfoListener){
        // Device activation. The map goes to LeLanProxy.getfacilityinfo, and the Allbackinfo, or
        // null on an encoding failure, goes to allbackinfosuccess.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo data = null;
                try {
                    data = LeLanProxy.getfacilityinfo(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo activityInfo) {
                allbackinfoListener.allbackinfosuccess(activityInfo);
            }
        }).start();
    }

    /**
     * 新版更新接口
     */
    public static void initUpdateApi(Map<String, String> params, final AppUpdateResultListener appUpdateResultListener){

        // The update manager's startup cleanup runs on the calling thread, before the background
        // request is even queued.
        AppUpdateManager.performConditionalCleanupOnStartup(LeLanSDK.getInstance().getContext());
        LeLanAsyncTask.<Void, Integer, AppUpdateBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, AppUpdateBean>() {
            @Override
            public AppUpdateBean doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                AppUpdateBean appUpdate = null;
                try {
                    // uid is the logged-in account id when one exists, otherwise an empty string,
                    // so the key is present in the signed fields either way. An exception while
                    // reading the login data is caught below and leaves the result null.
                    if (LeLanSDK.getInstance().getLoginData().getData() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id()))
                        params.put("uid", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    else
                        params.put("uid", "");

                    // Signing: URLSortAndEncode.encrypt turns the map into one string, and every
                    // "%2A", the percent-encoding of an asterisk, is turned back into "*".
                    // NativeUtils.getSign then derives the sign from that string and the LlSy
                    // secret. sign is added only after signing, so it is not part of its own
                    // input.
                    String value = URLSortAndEncode.encrypt(params);
                    value = value.contains("%2A") ? value.replace("%2A", "*") : value;
                    CommonParameter extension = LeLanSDK.getInstance().getCommonParameter();
                    String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(),value, LlSy.getLeLanSecret());
                    params.put("sign", sign);
                    // The signed map, now holding uid and sign, is sent to the update-init
                    // endpoint. Both keys are written into the caller's map object.
                    appUpdate = LeLanProxy.getAppUpdateInit(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return appUpdate;
            }
        }).setPostExecute(new IPostExecute<AppUpdateBean>() {
            @Override
            public void onPostExecute(AppUpdateBean appUpdateBean) {
                try {
                    if (appUpdateBean != null) {
                        if (appUpdateBean.getData() != null)
                            LeLanLog.i("(appUpdateBean.getData："+appUpdateBean.getData().toString());
                        if (appUpdateBean.getData() != null && appUpdateBean.getData().getConfig() != null)
                            LeLanLog.i("(appUpdateBean.getData.getConfig："+appUpdateBean.getData().getConfig().toString());
                    }
                    // A response without data gets an empty Data object, so getUpdate_status below
                    // has an object to read. A null response skips both this step and the status
                    // check.
                    if (appUpdateBean != null && appUpdateBean.getData() == null) {
                        appUpdateBean.setData(new AppUpdateBean.Data());
                    }
                    // Only code 0 with update_status 1 stores the bean in AppUpdateCallManager for
                    // the update flow. The listener is told in every case, with null when the
                    // request failed. A listener exception is caught and printed.
                    if (appUpdateBean != null && appUpdateBean.getCode() == 0) {
                        if (appUpdateBean.getData().getUpdate_status() == 1) {
                            AppUpdateCallManager
                                    .getInstance()
                                    .setAppUpdateBean(appUpdateBean);
                        } else {
                            LeLanLog.i("not need to update......");
                        }
                    }
                    appUpdateResultListener.initResult(appUpdateBean);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 新版更新日志接口
     */
    public static void appUpdateLogApi(Map<String, String> params, AppUpdateLogResultListener appUpdateLogResultListener){
        // Adds uid and sign to the caller's map exactly as initUpdateApi does, then posts to the
        // update-log endpoint. The AppLogBean, or null, goes to uploadResult inside a try, so an
        // exception in the listener is only printed.
        LeLanAsyncTask.<Void, Integer, AppLogBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, AppLogBean>() {
            @Override
            public AppLogBean doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                AppLogBean appLog = null;
                try {
                    if (LeLanSDK.getInstance().getLoginData().getData() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id()))
                        params.put("uid", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    else
                        params.put("uid", "");
                    String value = URLSortAndEncode.encrypt(params);
                    value = value.contains("%2A") ? value.replace("%2A", "*") : value;
                    CommonParameter extension = LeLanSDK.getInstance().getCommonParameter();
                    String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(),value, LlSy.getLeLanSecret());
                    params.put("sign", sign);
                    appLog = LeLanProxy.getAppUpdateLog(params);
                    LeLanLog.d("appUpdateLogApi doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return appLog;
            }
        }).setPostExecute(new IPostExecute<AppLogBean>() {
            @Override
            public void onPostExecute(AppLogBean appLogBean) {
                try {
                    if (appLogBean != null) {
                        LeLanLog.i("appUpdateLogApi："+appLogBean.toString());
                    }
                    appUpdateLogResultListener.uploadResult(appLogBean);
                } catch (Exception e) {
                   e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 微信登录
     * @param map
     * @param loginlistener
     */
    public static void wxLogin(final Context context,final Map<String, String> map, final Loginlistener loginlistener){
        // Social login whose response handling follows douyinLogin without the not-found and bind
        // checks. The login is saved when user_type is present, retried on 2604/2605, and
        // otherwise handed to checkActivationCode.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData loginData = null;
                try {
                    loginData = LeLanProxy.wxLogin(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return loginData;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData queryOderbean) {
                try {
                    // Saving is guarded against a null response or data. An exception while saving
                    // is printed, and the challenge and activation steps still run.
                    if (queryOderbean != null && queryOderbean.getData() != null) {
                        LoginData.DataBean dataBean = queryOderbean.getData();
                        if (!TextUtils.isEmpty(dataBean.getUser_type())) {
                            UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), dataBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (queryOderbean != null && (queryOderbean.getCode() == 2604 || queryOderbean.getCode() == 2605)) {
                    try {
                        if (context instanceof Activity) {
                            VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new VerifyCodeUtils.VerifyCodeListener() {
                                @Override
                                public void onSuccess(Map<String, String> map1) {
                                    // The challenge fields are merged into the caller's map
                                    // itself. The retry, and any later call that reuses the same
                                    // map, carries them.
                                    map.putAll(map1);
                                    wxLogin(context,map, loginlistener);
                                }
                            });
                        }
                    } catch (Exception e) {
                        checkActivationCode(loginlistener, queryOderbean);
                    }
                } else {
                    checkActivationCode(loginlistener, queryOderbean);
                }
            }
        }).start();
    }

    /**
     * QQ登录
     * @param map
     * @param loginlistener
     */
    public static void qqLogin(final Context context,final Map<String, String> map, final Loginlistener loginlistener){
        // Same flow as wxLogin against LeLanProxy.qqLogin. Exceptions while saving the login are
        // dropped without being printed.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData queryOderbean = null;
                try {
                    LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                    queryOderbean = LeLanProxy.qqLogin(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return queryOderbean;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData queryOderbean) {
                try {
                    if (queryOderbean.getData() != null) {
                        LoginData.DataBean dataBean = queryOderbean.getData();
                        if (!TextUtils.isEmpty(dataBean.getUser_type())) {
                            UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), dataBean);
                        }
                    }
                }catch (Exception e){

                }
                // A challenge response repeats qqLogin with the merged map. Every other outcome
                // goes through the activation gate, as in the other social logins.
                if (queryOderbean != null && (queryOderbean.getCode() == 2604 || queryOderbean.getCode() == 2605)) {
                    try {
                        if (context instanceof Activity) {
                            VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new VerifyCodeUtils.VerifyCodeListener() {
                                @Override
                                public void onSuccess(Map<String, String> map1) {
                                    map.putAll(map1);
                                   qqLogin(context,map, loginlistener);
                                }
                            });
                        }
                    } catch (Exception e) {
                        checkActivationCode(loginlistener, queryOderbean);
                    }
                } else {
                    checkActivationCode(loginlistener, queryOderbean);
                }
            }
        }).start();
    }

    /**
     * Tap登录
     * @param map
     * @param loginlistener
     */
    public static void tapLogin(final Context context, final Map<String, String> map, final Loginlistener loginlistener){
        // Unlike the other social logins, there is no verification-code retry. The listener is
        // reached only when data with a non-empty user_type comes back: the login is saved, the
        // prompt is shown, then checkActivationCode runs. Any other response ends with no
        // callback.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData queryOderbean = null;
                try {
                    LeLanLog.d("tapLogin doInBackground before times = " + System.currentTimeMillis());
                    queryOderbean = LeLanProxy.tapLogin(map);
                    LeLanLog.d("tapLogin doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return queryOderbean;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData queryOderbean) {
                try {
                    if (queryOderbean.getData() != null) {
                        LoginData.DataBean dataBean = queryOderbean.getData();
                        if (!TextUtils.isEmpty(dataBean.getUser_type())) {
                            UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), dataBean);
                            LeLanLog.d( "execute ShowLoginPromptActivity" );

                            // The prompt gets the display name and the user type as a string.
                            // Starting it happens before the activation gate, in the same order as
                            // Alllogin.
                            Intent splashActivity = new Intent(context, ShowLoginPromptActivity.class);
                            splashActivity.putExtra("loginUsernameText", dataBean.getShow_name());
                            splashActivity.putExtra("mImgShowpath", dataBean.getUser_type() + "");
                            context.startActivity(splashActivity);
                            checkActivationCode(loginlistener, queryOderbean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception in the handling above shows the server message as a toast
                    // instead of reaching the listener.
                    ToastUtil.showInfo(context, queryOderbean.getMessage());
                }
            }
        }).start();
    }

    /**
     * token快速登录
     * @param map
     */
    public static void tokentologin(final Map<String, String> map, final Loginlistener loginlistener){
        // Quick login with a saved token. The response, null included, goes straight to the
        // activation gate, with no save, prompt or challenge step.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
            @Override
            public LoginData doInBackground(IPublishProgress<Integer> progress, Void... params) {
                LoginData loginData = null;
                try {
                    loginData = LeLanProxy.tokenlogin(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return loginData;
            }
        }).setPostExecute(new IPostExecute<LoginData>() {
            @Override
            public void onPostExecute(LoginData queryOderbean) {
                checkActivationCode(loginlistener, queryOderbean);
            }
        }).start();
    }

    /**
     * 支付宝授权登录
     * @param map
     * @param zfbLogininfoListener
     */
    public static void getZfbAuthinfo(final Map<String, String> map, final ZfbLogininfoListener zfbLogininfoListener){
        // Fetches authorisation info from LeLanProxy.getZfbAuthinfo. Any exception yields null,
        // and the bean is passed to zfbAuthinfoCallback unchanged.
        LeLanAsyncTask.<Void, Integer, ZfbAuthInfoBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ZfbAuthInfoBean>() {
            @Override
            public ZfbAuthInfoBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ZfbAuthInfoBean zfbAuthinfo = null;
                try {
                    zfbAuthinfo = LeLanProxy.getZfbAuthinfo(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return zfbAuthinfo;
            }
        }).setPostExecute(new IPostExecute<ZfbAuthInfoBean>() {
            @Override
            public void onPostExecute(ZfbAuthInfoBean zfbAuthInfoBean) {
                zfbLogininfoListener.zfbAuthinfoCallback(zfbAuthInfoBean);
            }
        }).start();
    }

    /**
     * 支付宝认证信息绑定
     * @param map
     * @param zfbLoginBindingListener
     */
    public static void zfbBinding(final Map<String, String> map, final ZfbLoginBindingListener zfbLoginBindingListener){
        // Sends the binding map to LeLanProxy.zfbInfoBinding. The ZfbBindingBean, or null after
        // any exception, is passed to zfbLoginBindingCallback without inspection.
        LeLanAsyncTask.<Void, Integer, ZfbBindingBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ZfbBindingBean>() {
            @Override
            public ZfbBindingBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ZfbBindingBean zfbBinding = null;
                try {
                    zfbBinding = LeLanProxy.zfbInfoBinding(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return zfbBinding;
            }
        }).setPostExecute(new IPostExecute<ZfbBindingBean>() {
            @Override
            public void onPostExecute(ZfbBindingBean zfbBingPath) {
                zfbLoginBindingListener.zfbLoginBindingCallback(zfbBingPath);
            }
        }).start();
    }

    /**
     * 扫码验证
     * @param params
     * @param scanVerifyListener
     */
    public static void scanVerify(final Map<String, String> params,final ScanVerifyListener scanVerifyListener){
        // Checks a scanned code. Only encoding errors are caught, and onPostExecute logs the
        // result's code and message before passing it to scanVerifySuccess.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                Allbackinfo callbackInfo = null;
                try {
                    LeLanLog.d("scanVerify doInBackground before times="+System.currentTimeMillis());
                    callbackInfo = LeLanProxy.scanVerify(params);
                    LeLanLog.d("scanVerify doInBackground times="+System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return callbackInfo;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                LeLanLog.d("AsynOptionUtils reportStepLog result="+allbackinfo.getCode());
                LeLanLog.d("message="+allbackinfo.getMessage());
                LeLanLog.d("reportStepLog onPostExecute times="+System.currentTimeMillis());
                scanVerifyListener.scanVerifySuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * 扫码登录验证
     * @param params
     * @param scanVerifyListener
     */
    public static void scanVerifyLogin(final Map<String, String> params,final ScanVerifyListener scanVerifyListener){
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                Allbackinfo callbackInfo = null;
                try {
                    // The caller's map is first wrapped by HttpMap.createHashMap with the
                    // ACTION_SACN_VERIFY_LOGIN action. Callers pass only the business fields, and
                    // the common request fields are added here.
                    callbackInfo = LeLanProxy.scanVerifyLogin(HttpMap.getInstance().createHashMap(WebServerApi.ACTION_SACN_VERIFY_LOGIN,params));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return callbackInfo;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                // Shares the scanVerifySuccess callback with scanVerify, so a listener used for
                // both cannot tell from the call which request answered.
                scanVerifyListener.scanVerifySuccess(allbackinfo);

            }
        }).start();
    }

    /**
     * 网页支付初始化
     * @param hashmap
     * @param webPayInitCallback
     */
    public static void webpayinit(final Map<String, String> hashmap, final WebPayInitCallback webPayInitCallback){
        // Web payment initialisation. The caller's map goes to LeLanProxy.webPayinit, and
        // getpayinitsuccess receives the WebPayInit, or null after an encoding failure.
        LeLanAsyncTask.<Void, Integer, WebPayInit>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, WebPayInit>() {
            @Override
            public WebPayInit doInBackground(IPublishProgress<Integer> progress, Void... params) {
                WebPayInit webpaycallbackinfo = null;
                try {
                    webpaycallbackinfo = LeLanProxy.webPayinit(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return webpaycallbackinfo;
            }
        }).setPostExecute(new IPostExecute<WebPayInit>() {
            @Override
            public void onPostExecute(WebPayInit webpayinit) {
                webPayInitCallback.getpayinitsuccess(webpayinit);
            }
        }).start();
    }


    //获取服务协议
    public static void getUserProtocol(Map<String,String> hashmap, final UserProtocolListener userProtocolListener){
        // Fetches the service agreement. Any exception yields null, and getUserProtocolsuccess
        // receives the bean whatever it holds.
        LeLanAsyncTask.<Void, Integer, UserProtocolBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, UserProtocolBean>() {
            @Override
            public UserProtocolBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                UserProtocolBean data = null;
                try {
                    data = LeLanProxy.getUserProtocol(hashmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<UserProtocolBean>() {
            @Override
            public void onPostExecute(UserProtocolBean path) {
                userProtocolListener.getUserProtocolsuccess(path);
            }
        }).start();
    }


    /**
     * 获取已实名用户的实际年龄，查询是否成年
     * @param token
     * @param getAgeListener
     */
    public static void getAgeInfo(String token, final GetAgeListener getAgeListener){

        // As in queryRealNameInfo, a new token-only map is built on each call, so a retry after
        // refresh sends the fresh token.
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("token",token);

        LeLanAsyncTask.<Void, Integer, Antiaddiction>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Antiaddiction>() {
            @Override
            public Antiaddiction doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Antiaddiction data = null;
                try {
                    data = LeLanProxy.getAgeInfo(hashmap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Antiaddiction>() {
            @Override
            public void onPostExecute(Antiaddiction getage) {
                // Age resolution. Code 0 with data reports the server's age, and code 0 without
                // data reports 0. Code 1003 refreshes the token and retries, and a failed refresh
                // reports 0. Any other code also reports 0. For example, a code-0 response whose
                // data gives age 17 calls getAgeListenerSuccess(17). A null response produces no
                // callback at all.
                if (getage != null){
                    int code = getage.getCode();
                    String errMsg = getage.getMessage();
                    if (code == 0){
                        if (getage.getData()!= null){
                            int yourAge = getage.getData().getAge();
                            getAgeListener.getAgeListenerSuccess(yourAge);
                        }else{
                            getAgeListener.getAgeListenerSuccess(0);
                        }
                    }else if (code == 1003){
                        RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                            @Override
                            public void onRefreshSuccess(String token) {
                                getAgeInfo(token,getAgeListener);
                            }

                            @Override
                            public void onRefreshFailure(int code, String errorMsg) {
                                getAgeListener.getAgeListenerSuccess(0);
                            }
                        });
                    }else {
                        getAgeListener.getAgeListenerSuccess(0);
                    }
                }
            }
        }).start();
    }

    /**
     * 获取优惠券配置
     * @param params
     * @param getCouponConfigsListener
     */
    public static void getCouponConfigs(final Map<String, String> params, final GetCouponConfigsListener getCouponConfigsListener) {
        // Fetches coupon configuration. The sign is computed inside the background step, so the
        // caller's map gains a sign key after the task starts.
        LeLanAsyncTask.<Void, Integer, CouponBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, CouponBean>() {
            @Override
            public CouponBean doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                CouponBean couponBean = null;
                try {
                    // Signed like initUpdateApi, but the key comes from NativeUtils.restoreUrl
                    // applied to a fixed string, not from the LlSy secret. No uid is added here,
                    // so the caller's map must already hold every field that should be signed.
                    String value = URLSortAndEncode.encrypt(params);
                    value = value.contains("%2A") ? value.replace("%2A", "*") : value;
                    String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), value,
                            NativeUtils.restoreUrl("621d28206c0b0e0d0371083b2f6210036b2f33362f3410311b3f3816196311226b2f10713b2e141e1863622f6e6c311e0c10151e380d0f171611080b0d75342350"));
                    params.put("sign", sign);
                    couponBean = LeLanProxy.getCouponConfigs(params);
                    LeLanLog.d("getCouponConfigs doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return couponBean;
            }
        }).setPostExecute(new IPostExecute<CouponBean>() {
            @Override
            public void onPostExecute(CouponBean couponBean) {
                // getCouponConfigs receives the CouponBean, or null if encoding, signing or the
                // request threw.
                getCouponConfigsListener.getCouponConfigs(couponBean);
            }
        }).start();
    }

    /**
     * 获取设备id
     * @param map
     * @param getDeviceIdListener
     */
    public static void getDeviceId(final Map<String, String> map, final GetDeviceIdListener getDeviceIdListener) {
        // Device id request. Any exception yields null, and getDeviceIdSuccess is called in every
        // case.
        LeLanAsyncTask.<Void, Integer, DeviceIdBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, DeviceIdBean>() {
            @Override
            public DeviceIdBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                DeviceIdBean data = null;
                try {
                    data = LeLanProxy.getDeviceId(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<DeviceIdBean>() {
            @Override
            public void onPostExecute(DeviceIdBean deviceIdBean) {
                getDeviceIdListener.getDeviceIdSuccess(deviceIdBean);
            }
        }).start();
    }

    /**
     * 获取号码认证信息
     * @param map
     * @param numberVerifyListener
     */
    public static void getNumberVerifyCode(final Map<String, String> map, final NumberVerifyListener numberVerifyListener) {
        // Fetches number verification info. The NumberVerifyInfo, or null after any exception, is
        // passed to onGetNumberVerifyCodeSuccess.
        LeLanAsyncTask.<Void, Integer, NumberVerifyInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, NumberVerifyInfo>() {
            @Override
            public NumberVerifyInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                NumberVerifyInfo data = null;
                try {
                    LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                    data = LeLanProxy.getNumberVerifyCode(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<NumberVerifyInfo>() {
            @Override
            public void onPostExecute(NumberVerifyInfo numberVerifyInfo) {
                numberVerifyListener.onGetNumberVerifyCodeSuccess(numberVerifyInfo);
            }
        }).start();
    }

    /**
     * 刷新token
     * @param map
     * @param listener
     */
    public static void getRefreshtoken(final Map<String, String> map, final RefreshTokenListener listener) {
        // Token refresh request. getnewtokensuccess receives the RefreshToken whatever its code,
        // or null on an encoding failure.
        LeLanAsyncTask.<Void, Integer, RefreshToken>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RefreshToken>() {
            @Override
            public RefreshToken doInBackground(IPublishProgress<Integer> progress, Void... params) {
                RefreshToken data = null;
                try {
                    data = LeLanProxy.refreshToken(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<RefreshToken>() {
            @Override
            public void onPostExecute(RefreshToken refreshToken) {
                listener.getnewtokensuccess(refreshToken);
            }
        }).start();
    }

    /**
     * 获取融合设置配置
     * @param map
     * @param getRhSettingConfigListener
     */
    public static void getRhSettingConfig(final Map<String, String> map, final GetRhSettingConfigListener getRhSettingConfigListener) {
        // Fetches the rh setting configuration. Any exception yields null, and
        // getRhSettingConfigSuc is called in every case.
        LeLanAsyncTask.<Void, Integer, RhSettingConfigBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RhSettingConfigBean>() {
            @Override
            public RhSettingConfigBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                RhSettingConfigBean data = null;
                try {
                    data = LeLanProxy.getRhSetting(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<RhSettingConfigBean>() {
            @Override
            public void onPostExecute(RhSettingConfigBean rhSettingConfigBean) {
                getRhSettingConfigListener.getRhSettingConfigSuc(rhSettingConfigBean);
            }
        }).start();
    }

    /**
     * 获取SDK配置
     * @param map
     * @param sdkConfigListener
     */
    public static void getSDKConfig(final Map<String, String> map, final SDKConfigListener sdkConfigListener) {
        // Fetches SDK configuration. onSdkConfigSuccess is called even when the result is null, so
        // the listener must check before reading fields.
        LeLanAsyncTask.<Void, Integer, SDKConfigInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, SDKConfigInfo>() {
            @Override
            public SDKConfigInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                SDKConfigInfo data = null;
                try {
                    LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                    data = LeLanProxy.getSDKConfig(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<SDKConfigInfo>() {
            @Override
            public void onPostExecute(SDKConfigInfo sdkConfigInfo) {
                sdkConfigListener.onSdkConfigSuccess(sdkConfigInfo);
            }
        }).start();
    }

    /**
     * 获取红点信息
     * @param hashMap
     */
    public static void redDotInfoObtain(final Map<String, String> hashMap) {
        // No listener here: the raw response string is parsed in this method and only ever sets
        // two global flags.
        LeLanAsyncTask.<Void, Integer, String>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> progress, Void... params) {
                String result;
                try {
                    result = LeLanProxy.obtainRedDotInfo(hashMap);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // An encoding failure becomes an empty string, which onPostExecute treats the
                    // same as having no response.
                    result = "";
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) {
                LeLanLog.i("AsynOptionUtils redDotInfoObtain result=" + result);
                if (result != null && !result.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        jsonObject.optString("message");
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // Both dot flags become true only when code is 0 and data contains a
                        // coupon object. Nothing here clears them, so an earlier true survives a
                        // later response without a coupon. A JSON parse error is printed and
                        // leaves the flags unchanged.
                        if (code == 0 && dataObject != null && dataObject.optJSONObject("coupon") != null) {
                            LeLanConfig.is_admin_dot = true;
                            LeLanConfig.is_float_ball_dot = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 激活码验证通过后继续登录
     * @param extension
     */
    public static void continueLoginResult(String extension) {
        // Does nothing unless checkActivationCode earlier parked a listener and login data. A
        // non-empty extension from the activation screen is written onto the parked data before
        // onLoginSuccess fires.
        if (sLoginListener != null && sLoginData != null) {
            if (!TextUtils.isEmpty(extension)) {
                sLoginData.getData().setActive_code_extension(extension);
            }
            sLoginListener.onLoginSuccess(sLoginData);
        }
    }

    /**
     * Returns the login parked for activation, or null when none has been parked since the class
     * loaded.
     */
    public static LoginData getCurrentData() {
        return sLoginData;
    }

    /**
     * 登录过程中验证是否需要显示登录公告
     * @param loginData
     */
    public static void requestAnnouncement(LoginData loginData) {
        // Builds the announcement query from the login data. When the birthday is empty, or
        // reading it from the data throws, the method returns without making any request.
        Map<String, String> params = new HashMap<>();
        String uid = "";
        String birthday = "";
        try {
            uid = loginData.getData().getAccount_id();
            birthday = loginData.getData().getBirthday();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (TextUtils.isEmpty(birthday))
                return;
            // Fills the fixed fields: os_type "1", the app, channel and sub-channel ids from Util,
            // the SDK app and project ids, the device string, a fixed sdkVersionCode and ts. If
            // any step throws, the partly filled map is still sent below.
            CommonParameter extension = LeLanSDK.getInstance().getCommonParameter();
            params.put("uid", uid + "");
            params.put("os_type", "1");
            params.put("birthday", birthday + "");
            params.put("appID", Util.getTaldaLiaAppID(LeLanSDK.getInstance().getContext()));
            params.put("channelID", Util.getTaldaLiaChannelID(LeLanSDK.getInstance().getContext()));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(LeLanSDK.getInstance().getContext()));
            params.put("sdk_app_id", extension.getAppId());
            params.put("sdk_project_id", extension.getProjectId());
            params.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            params.put("sdkVersionCode", "7.5.1");
            // ts is Unix time in whole seconds; for example, 1700000000123 ms becomes
            // "1700000000".
            params.put("ts", System.currentTimeMillis() / 1000 + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            obtainAnnouncement(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公告信息
     * @param params
     */
    public static void obtainAnnouncement(Map<String, String> params) {
        // Only code 1 counts as an announcement to show, not code 0 as in most responses here. It
        // is stored in LeLanConfig and on the SDK, then AnnouncementActivity starts from the SDK
        // context. Any exception in that handling, including one from a null result, is printed
        // and no screen opens.
        LeLanAsyncTask.<Void, Integer, Announcement>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Announcement>() {
            @Override
            public Announcement doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                Announcement data = null;
                try {
                    LeLanLog.d("obtainAnnouncement doInBackground before times=" + System.currentTimeMillis());
                    data = LeLanProxy.obtainAnnouncementInfo(params);
                    LeLanLog.d("obtainAnnouncement doInBackground times=" + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Announcement>() {
            @Override
            public void onPostExecute(Announcement result) {
                try {
                    if (result.getCode() == 1) {
                        LeLanConfig.announcement = result;
                        LeLanSDK.getInstance().setAccouncement(result);
                        Intent intent = new Intent(LeLanSDK.getInstance().getContext(), AnnouncementActivity.class);
                        LeLanSDK.getInstance().getContext().startActivity(intent);
                    } else {
                        LeLanLog.d("request announcement not exit.....");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 手机绑定
     * @param map
     */
    public static void phonebind(final Map<String, String> map, final PhoneBindListener listener){
        // Phone binding. The map goes to LeLanProxy.phonebinding, and phonebindsucces receives the
        // Bindphone, or null on an encoding failure.
        LeLanAsyncTask.<Void, Integer, Bindphone>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Bindphone>() {
            @Override
            public Bindphone doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Bindphone data = null;
                try {
                    data = LeLanProxy.phonebinding(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Bindphone>() {
            @Override
            public void onPostExecute(Bindphone bindphone) {
                listener.phonebindsucces(bindphone);
            }
        }).start();
    }

    /**
     * Routes the bind request through douyinLogin with isBindAndLogin true. A successful bind
     * therefore also logs in and goes through the same save, challenge retry and activation steps.
     */
    public static void phoneBindByDouYinAccount(final Context context, final Map<String,String> hashMap, Loginlistener loginlistener) {
        boolean isBindAndLogin = true;//抖音快速登录的绑定和登录合一
        douyinLogin(context,isBindAndLogin, hashMap, loginlistener);
    }

    /**
     * 一键手机绑定
     * @param map
     * @param listener
     */
    public static void oneKeyPhonebind(final Map<String, String> map, final PhoneBindListener listener){
        // One-key phone binding. It reports through the same phonebindsucces callback as
        // phonebind, with null on an encoding failure.
        LeLanAsyncTask.<Void, Integer, Bindphone>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Bindphone>() {
            @Override
            public Bindphone doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Bindphone data = null;
                try {
                    data = LeLanProxy.oneKeyPhonebinding(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return data;
            }
        }).setPostExecute(new IPostExecute<Bindphone>() {
            @Override
            public void onPostExecute(Bindphone bindphone) {
                listener.phonebindsucces(bindphone);
            }
        }).start();
    }

    /**
     * 检查角色
     * @param context
     * @param keyword 搜索关键字
     * @param page_num 页码
     * @param page_size 每页条目数
     * @param getRoleListInfoListener
     */
    public static void getRoleListInfo(Context context,String keyword, int page_num, int page_size, GetRoleListInfoListener getRoleListInfoListener) {
        // Parameters are built and signed on the calling thread before the task starts. An
        // exception at that stage is printed to standard output, and the listener is never called.
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("page_num", page_num + "");
            values.put("page_size", page_size + "");
            values.put("keyword", keyword);
            // srv_id and product_name come from the EcologyUtils singleton, so they reflect
            // whatever server and product it currently holds.
            values.put("srv_id", EcologyUtils.getInstance().getSrvId());
            values.put("product_name", EcologyUtils.getInstance().getProductName());
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);
            // Signature: the encoded string with "*" restored is joined with the string
            // NativeUtils.hfuLfj derives from the app key. The result goes through
            // NativeUtils.sha1Encrypt and is lower-cased. Every field must be in values before
            // this point; anything added afterwards is sent but not covered by the sign.
            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, UserBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, UserBean>() {
                @Override
                public UserBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    UserBean userBean = null;
                    try {
                        userBean = LeLanProxy.getRoleListInfo(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<UserBean>() {
                @Override
                public void onPostExecute(UserBean result) {
                    // Code 0 goes to getRoleListInfoSuccess. Any other code passes the server
                    // message to getRoleListInfoFail, and a null result passes an empty string.
                    if (result != null) {
                        if (result.getCode() == 0) {
                            getRoleListInfoListener.getRoleListInfoSuccess(result);
                        } else {
                            getRoleListInfoListener.getRoleListInfoFail(result.getMessage());
                        }
                    } else {
                        getRoleListInfoListener.getRoleListInfoFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }

    /**
     * Same build, sign and send steps as getRoleListInfo, but with the caller's srv_id and no
     * keyword. Results are split by code 0 between the listener's success and fail callbacks, and
     * a null result fails with an empty string.
     */
    public static void getTimeListInfo(Context context, int page_num, int page_size,String srv_id, GetTimeListInfoListener getRoleListInfoListener) {
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("page_num", page_num + "");
            values.put("page_size", page_size + "");
            values.put("srv_id", srv_id);
            values.put("product_name",EcologyUtils.getInstance().getProductName());
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);

            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, TimeBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, TimeBean>() {
                @Override
                public TimeBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    TimeBean userBean = null;
                    try {
                        userBean = LeLanProxy.getTimeListInfo(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<TimeBean>() {
                @Override
                public void onPostExecute(TimeBean result) {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            getRoleListInfoListener.getTimeListInfoSuccess(result);
                        } else {
                            getRoleListInfoListener.getTimeListInfoFail(result.getMessage());
                        }
                    } else {
                        getRoleListInfoListener.getTimeListInfoFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }

    /**
     * 状态码上报
     * @param values
     */
    public static void reportStepLog(Map<String, String> values){
        // Fire-and-forget status report: there is no listener, and the result's code and message
        // are only written to the log.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo resultBean = null;
                try {
                    LeLanLog.d("reportStepLog doInBackground before times="+System.currentTimeMillis());
                    resultBean = LeLanProxy.reportStepLog(values);
                    LeLanLog.d("reportStepLog doInBackground times="+System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return resultBean;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                LeLanLog.d("AsynOptionUtils reportStepLog result="+allbackinfo.getCode());
                LeLanLog.d("message="+allbackinfo.getMessage());
                LeLanLog.d("reportStepLog onPostExecute times="+System.currentTimeMillis());
            }
        }).start();
    }

    /**
     * 设置用户在线时长
     * @param params
     * @param allbackinfoListener
     */
    public static void setSDKOnlineTime(final Map<String, String> params, final AllbackinfoListener allbackinfoListener){
        // Reports online time. Only encoding errors are caught, and allbackinfosuccess receives
        // the Allbackinfo whatever its code.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... vs) {
                Allbackinfo callbackInfo = null;
                try {
                    LeLanLog.d("setSDKOnlineTime doInBackground before times="+System.currentTimeMillis());
                    callbackInfo = LeLanProxy.setSDKOnlineTime(params);
                    LeLanLog.d("setSDKOnlineTime doInBackground times="+System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return callbackInfo;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo allbackinfo) {
                LeLanLog.d("message="+allbackinfo.getMessage());
                allbackinfoListener.allbackinfosuccess(allbackinfo);
            }
        }).start();
    }

    /**
     * 切换客户端状态校验
     * @param context
     * @param ext
     * @param checkZoneStatusListener
     */
    public static void checkZoneStatus(Context context, String ext, CheckZoneStatusListener checkZoneStatusListener) {
        // Here success is code 1, not 0. The sign covers appID, the channel ids, extension and ts.
        // An exception while building the request is printed to standard output, and no callback
        // follows.
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("extension", ext);
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);
            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, CheckStatusBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, CheckStatusBean>() {
                @Override
                public CheckStatusBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    CheckStatusBean userBean = null;
                    try {
                        userBean = LeLanProxy.checkStatus(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<CheckStatusBean>() {
                @Override
                public void onPostExecute(CheckStatusBean result) {
                    // Any code other than 1 passes the server message to checkZoneStatusFail.
                    if (result.getCode() == 1) {
                        checkZoneStatusListener.checkZoneStatusSuccess();
                    } else {
                        checkZoneStatusListener.checkZoneStatusFail(result.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("checkZoneStatus:" + e.toString());
        }
    }

    /**
     * 分区启动
     * @param context
     * @param ext
     * @param startZoneListener
     */
    public static void startZone(Context context, String ext, StartZoneListener startZoneListener) {
        // A null context or empty extension stops before any request, and the listener is not
        // called. Otherwise the method works like checkZoneStatus, with deviceID added to the
        // signed fields.
        if (context == null || TextUtils.isEmpty(ext)) {
            System.out.println("startZone:参数不能为空");
            return;
        }
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("extension", ext);
            values.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(context));
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);
            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, StartZoneBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, StartZoneBean>() {
                @Override
                public StartZoneBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    StartZoneBean userBean = null;
                    try {
                        userBean = LeLanProxy.startZone(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<StartZoneBean>() {
                @Override
                public void onPostExecute(StartZoneBean result) {
                    // Success again means code 1. Any other code passes the server message to
                    // startZoneFail.
                    if (result.getCode() == 1) {
                        startZoneListener.startZoneSuccess();
                    } else {
                        startZoneListener.startZoneFail(result.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("startZone:" + e.toString());
        }
    }

    /**
     * 获取上报分析信息
     * @param context
     * @param params
     * @param getReportAnalysisListener
     */
    public static void getReportAnalysis(Context context, Map<String, String> params, GetReportAnalysisListener getReportAnalysisListener) {
        // The caller's params are merged after the fixed fields. Keys such as appID or ts in
        // params therefore replace the defaults, and every merged key is covered by the sign.
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("product_name",EcologyUtils.getInstance().getProductName());
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);
            if(params != null)
                values.putAll(params);
            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, ReportAnalysisBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ReportAnalysisBean>() {
                @Override
                public ReportAnalysisBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    ReportAnalysisBean userBean = null;
                    try {
                        userBean = LeLanProxy.getReportAnalysis(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<ReportAnalysisBean>() {
                @Override
                public void onPostExecute(ReportAnalysisBean result) {
                    // Code 0 is success here. A null result calls getReportAnalysisFail with an
                    // empty string.
                    if (result != null) {
                        if (result.getCode() == 0) {
                            getReportAnalysisListener.getReportAnalysisSuccess(result);
                        } else {
                            getReportAnalysisListener.getReportAnalysisFail(result.getMessage());
                        }
                    } else {
                        getReportAnalysisListener.getReportAnalysisFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }

    /**
     * 获取上报配置
     * @param context
     * @param params
     * @param getReportConfigListener
     */
    public static void getReportConfig(Context context, Map<String, String> params, GetReportConfigListener getReportConfigListener) {
        // Same merge and signing order as getReportAnalysis, sent to the report configuration
        // endpoint.
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("appID", Util.getTaldaLiaAppID(context));
            values.put("channelID", Util.getTaldaLiaChannelID(context));
            values.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            values.put("product_name",EcologyUtils.getInstance().getProductName());
            String serviceTimeSeconds = (System.currentTimeMillis() / 1000) + "";
            values.put("ts", serviceTimeSeconds);
            if(params != null)
                values.putAll(params);
            String srcParam = URLSortAndEncode.encrypt(values);
            srcParam = srcParam.contains("%2A") ? srcParam.replace("%2A", "*") : srcParam;
            String taldaliaAppKey = Util.getAppKey(LeLanSDK.getInstance().getContext());
            String keyPointStr = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),taldaliaAppKey);
            String paramStr = srcParam + keyPointStr;
            String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramStr).toLowerCase();
            values.put("sign", sign);
            LeLanAsyncTask.<Void, Integer, ReportBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ReportBean>() {
                @Override
                public ReportBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                    ReportBean userBean = null;
                    try {
                        userBean = LeLanProxy.getReportConfig(values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<ReportBean>() {
                @Override
                public void onPostExecute(ReportBean result) {
                    // Code 0 goes to getReportConfigSuccess. Other codes, and a null result with
                    // an empty message, go to getReportConfgFail.
                    if (result != null) {
                        if (result.getCode() == 0) {
                            getReportConfigListener.getReportConfigSuccess(result);
                        } else {
                            getReportConfigListener.getReportConfgFail(result.getMessage());
                        }
                    } else {
                        getReportConfigListener.getReportConfgFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:" + e.toString());
        }
    }

    /**
     * Runs a LoginData obtained elsewhere, such as from a scan flow, through the same
     * activation-code gate as the network logins.
     */
    public static void scanLogin(LoginData loginData, Loginlistener loginlistener) {
        checkActivationCode(loginlistener, loginData);
    }

    /**
     * The gate every login path passes through. The activation query runs only for a successful
     * login when the SDK's init info reports the active code as "display". Otherwise, including a
     * null or failed login, onLoginSuccess is called at once with whatever was passed in.
     */
    private static void checkActivationCode(Loginlistener loginlistener, LoginData loginData) {
        if (loginData != null && loginData.getCode() == 0 &&
                "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanActiveCode())) {
            LeLanLog.d("checkActivationCode -> check activation code");
            // Dialogs and toasts in this method use the SDK's game Activity captured here. It can
            // differ from the top Activity used in the need_activation_code branch.
            final Activity gameContext = LeLanSDK.getInstance().getContext();
            try {
                HashMap<String, String> checkStatusMap = new HashMap<>();
                // The status request carries the login token and the device string from
                // ApplicationInformationUtils.
                checkStatusMap.put("token", loginData.getData().getToken());
                checkStatusMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                LeLanLog.d("checkActivationCode params: dev_str=" + checkStatusMap.get("dev_str"));

                AsynchronousOperationUtil.checkActiveCodeLoginStatus(checkStatusMap, new CheckActiveCodeLoginStatusListener() {
                    @Override
                    public void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean bean) {
                        int code = bean.getCode();
                        String errorMsg = bean.getMessage();
                        final ActiveCodeLoginStatusBean.DataBean data = bean.getData();
                        LeLanLog.d("checkActiveCodeLoginStatusCallBack, code=" + code + " errorMsg=" + errorMsg);
                        // A non-zero code from the status query only shows a toast with that code;
                        // the listener is not called in that case.
                        if (code == 0) {
                            final String status = data.getCheckStatus();
                            final String notice = data.getNotice();
                            LeLanLog.d("checkActiveCodeLoginStatusCallBack, status=" + status + " notice=" + notice);
                            // Branches on the server's check status. The seven blocking statuses
                            // close other screens and show a dialog. need_activation_code parks
                            // the login and opens ActiveCodeActivity, and check_is_ok completes
                            // the login. Any other status only toasts the notice, without calling
                            // the listener.
                            switch (status){
                                case "dev_str_mismatch":
                                case "activation_disabled":
                                case "not_allow_activation":
                                case "account_id_mismatch":
                                case "game_not_testing":
                                case "close_register":
                                case "phone_disabled":
                                    LeLanLog.d("game_not_testing");
                                    final String qqGroupTag = data.getActivation_test_guide_qq_group();
                                    // Every Activity except those of the game Activity's class is
                                    // finished before the dialog appears.
                                    ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());
                                    Dialog dialog = new MessageDialog.Builder(gameContext)
                                            .setTitle("温馨提示")
                                            .setMessage(notice)
                                            .setPositiveButton("好的", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The positive button opens the guide group only for
                                                    // game_not_testing, activation_disabled,
                                                    // close_register and not_allow_activation, and only
                                                    // when a group tag is present. After that it exits
                                                    // the process with System.exit(0) in every case.
                                                    if(!TextUtils.isEmpty(qqGroupTag) && (status.equals("game_not_testing") || status.equals("activation_disabled") || status.equals("close_register") || status.equals("not_allow_activation")))
                                                        joinQQGroup(qqGroupTag);
                                                    System.exit(0);
                                                }
                                            })
                                            .setNegativeButton(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        // The negative button opens MainLoginActivity
                                                        // without finishing the game Activity. Any exception
                                                        // from the jump is printed.
                                                        StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                                                    } catch (Exception exception) {
                                                        exception.printStackTrace();
                                                    }
                                                }
                                            }).create();
                                    // The dialog is shown only while the game Activity exists and
                                    // is not finishing. Density is re-applied through
                                    // AutoSizeCompat just before show.
                                    if (gameContext != null && !gameContext.isFinishing() && dialog != null) {
                                        AutoSizeCompat.autoConvertDensityOfGlobal(gameContext.getResources());
                                        dialog.show();
                                    }
                                    break;
                                case "need_activation_code":
                                    LeLanLog.d("need_activation_code");
                                    // Parks the listener and data so continueLoginResult can
                                    // finish the login once the activation screen accepts a code.
                                    sLoginListener = loginlistener;
                                    sLoginData = loginData;

                                    // The current top Activity hosts ActiveCodeActivity. All other
                                    // Activities are finished first, and a failure there is
                                    // printed so the activation screen still opens.
                                    Activity cur_activity = ActivityUtil.getInstance().getCurrentActivity();
                                    try {
                                        ActivityUtil.getInstance().finishAllActivityExcept(cur_activity.getClass());
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                    cur_activity.startActivity(new Intent(cur_activity, ActiveCodeActivity.class));
                                    break;
                                case "check_is_ok":
                                    // The activation extension and the optional watermark are
                                    // applied before onLoginSuccess, so the listener receives data
                                    // with the extension already set.
                                    String extension = data.getExtension();
                                    if (!TextUtils.isEmpty(extension)) {
                                        loginData.getData().setActive_code_extension(extension);
                                    }
                                    // 是否显示水印
                                    if (data.getActivation_test_show_watermark() == 1) {
                                        Context context = LeLanSDK.getInstance().getContext();
                                        Watermark.getInstance().showSdkWaterMark(context, data.getActivation_test_no());
                                    }
                                    loginlistener.onLoginSuccess(loginData);
                                    ToastUtil.showInfo(gameContext, "激活码登录成功");
                                    break;
                                default:
                                    // An unrecognised status toasts the notice on the current
                                    // Activity; the login is not completed.
                                    ToastUtil.showInfo(ActivityUtil.getInstance().getCurrentActivity(), notice);
                                    break;
                            }
                        } else {
                            LeLanLog.d("checkActiveCodeLoginStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
                            ToastUtil.showInfo(gameContext, "激活状态查询错误，状态码: " + code);
                        }
                    }
                });
            } catch (Exception e) {
                ToastUtil.showInfo(gameContext, "激活码查询异常");
                LeLanLog.d("激活码查询异常：请检查激活数据");
                e.printStackTrace();
            }
        } else {
            loginlistener.onLoginSuccess(loginData);
        }
    }

    /**
     * 检查激活码
     * @param map
     * @param checkActiveCodeStatusListener
     */
    public static void checkActiveCodeStatus(final Map<String, String> map, final CheckActiveCodeStatusListener checkActiveCodeStatusListener) {
        // Checks an entered activation code. The bean, or null after any exception, is passed to
        // checkActiveCodeStatusCallBack unchanged.
        LeLanAsyncTask.<Void, Integer, ActiveCodeStatusBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ActiveCodeStatusBean>() {
            @Override
            public ActiveCodeStatusBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ActiveCodeStatusBean activeCodeStatusBean = null;
                try {
                    activeCodeStatusBean = LeLanProxy.checkActiveCodeStatus(map);
                    LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return activeCodeStatusBean;
            }
        }).setPostExecute(new IPostExecute<ActiveCodeStatusBean>() {
            @Override
            public void onPostExecute(ActiveCodeStatusBean activeCodeStatusBean) {
                checkActiveCodeStatusListener.checkActiveCodeStatusCallBack(activeCodeStatusBean);
            }
        }).start();
    }

    /**
     * Signs the caller's map with the LlSy secret, adds sign to that same map and posts it. There
     * is no listener, and the outcome is only logged when code is 0.
     */
    public static void uploadAgreementLog(final Map<String, String> values) {
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
            @Override
            public Allbackinfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                Allbackinfo appLog = null;
                try {
                    String value = URLSortAndEncode.encrypt(values);
                    value = value.contains("%2A") ? value.replace("%2A", "*") : value;
                    CommonParameter extension = LeLanSDK.getInstance().getCommonParameter();
                    String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(),value,LlSy.getLeLanSecret());
                    values.put("sign", sign);
                    appLog = LeLanProxy.getAgreementLog(values);
                    LeLanLog.d("appUpdateLogApi doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return appLog;
            }
        }).setPostExecute(new IPostExecute<Allbackinfo>() {
            @Override
            public void onPostExecute(Allbackinfo appLogBean) {
                try {
                    if (appLogBean != null && appLogBean.getCode() == 0) {
                        LeLanLog.i("uploadAgreementLog success....");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 检查激活码登录状态
     * @param map
     * @param checkActiveCodeLoginStatusListener
     */
    public static void checkActiveCodeLoginStatus(final Map<String, String> map, final CheckActiveCodeLoginStatusListener checkActiveCodeLoginStatusListener) {
        // Status query used by checkActivationCode. The bean, or null after any exception, goes
        // straight to checkActiveCodeLoginStatusCallBack.
        LeLanAsyncTask.<Void, Integer, ActiveCodeLoginStatusBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ActiveCodeLoginStatusBean>() {
            @Override
            public ActiveCodeLoginStatusBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                ActiveCodeLoginStatusBean activeCodeStatusBean = null;
                try {
                    activeCodeStatusBean = LeLanProxy.checkActiveCodeLoginStatus(map);
                    LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return activeCodeStatusBean;
            }
        }).setPostExecute(new IPostExecute<ActiveCodeLoginStatusBean>() {
            @Override
            public void onPostExecute(ActiveCodeLoginStatusBean activeCodeStatusBean) {
                checkActiveCodeLoginStatusListener.checkActiveCodeLoginStatusCallBack(activeCodeStatusBean);
            }
        }).start();
    }

    /**
     * 检查有没有参加红点活动
     * @param map
     * @param checkRedActStatusListener
     */
    public static void checkRedActStatus(final Map<String, String> map, final CheckRedActStatusListener checkRedActStatusListener) {
        // Checks the red activity status. The RedActStatusBean, or null after any exception, is
        // passed to checkRedActStatusCallBack.
        LeLanAsyncTask.<Void, Integer, RedActStatusBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RedActStatusBean>() {
            @Override
            public RedActStatusBean doInBackground(IPublishProgress<Integer> progress, Void... params) {
                RedActStatusBean redActStatusBean = null;
                try {
                    redActStatusBean = LeLanProxy.checkRedActStatus(map);
                    LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return redActStatusBean;
            }
        }).setPostExecute(new IPostExecute<RedActStatusBean>() {
            @Override
            public void onPostExecute(RedActStatusBean redActStatusBean) {
                checkRedActStatusListener.checkRedActStatusCallBack(redActStatusBean);
            }
        }).start();
    }

    /**
     * 获取分销扫码页面的数据
     * @param map
     * @param getQrCodeInfoListener
     */
    public static void getQrCodeInfo(final Map<String, String> map, final GetQrCodeInfoListener getQrCodeInfoListener) {
        // Fetches the data for the distribution scan page. Only encoding errors are caught, and
        // getQrCodeInfoSuccess receives the result or null.
        LeLanAsyncTask.<Void, Integer, QrCodeInfo>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, QrCodeInfo>() {
            @Override
            public QrCodeInfo doInBackground(IPublishProgress<Integer> progress, Void... params) {
                QrCodeInfo allbackinfo = null;
                try {
                    allbackinfo = LeLanProxy.getQrCodeInfo(map);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return allbackinfo;
            }
        }).setPostExecute(new IPostExecute<QrCodeInfo>() {
            @Override
            public void onPostExecute(QrCodeInfo allbackinfo) {
                getQrCodeInfoListener.getQrCodeInfoSuccess(allbackinfo);
            }
        }).start();

    }

    //获取SDK时间
    public static void getSDKTimes(Map<String, String> hashmap, final GetSDKTimeListener getSDKTimeListeners){
        // Fetches SDK time values. The message is logged before getTimeSuccess receives the
        // SDKTimeBean.
        LeLanAsyncTask.<Void,Integer, SDKTimeBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, SDKTimeBean>() {
            @Override
            public SDKTimeBean doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
                SDKTimeBean sdkTimeBean = null;
                try {
                    LeLanLog.d("getSDKTimes doInBackground before times="+System.currentTimeMillis());
                    sdkTimeBean = LeLanProxy.getSDKTimes(hashmap);
                    LeLanLog.d("getSDKTimes doInBackground times="+System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return sdkTimeBean;
            }
        }).setPostExecute(new IPostExecute<SDKTimeBean>() {
            @Override
            public void onPostExecute(SDKTimeBean sdkTimeBean) {
                LeLanLog.d("message="+sdkTimeBean.getMessage());
                LeLanLog.d("reportStepLog onPostExecute times="+System.currentTimeMillis());
                getSDKTimeListeners.getTimeSuccess(sdkTimeBean);
            }
        }).start();
    }

    /**
     * 一键加群
     * @param qqNum QQ群号
     */
    private static void joinQQGroup(String qqNum) {
        // Builds a view intent for a custom URI scheme with the group key appended as the last
        // query value. FLAG_ACTIVITY_NEW_TASK allows the start from the SDK context.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqNum));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no installed app handles the URI, startActivity throws and a toast is shown
            // instead; the process exit in the dialog still follows.
            LeLanSDK.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "未安装QQ或安装的版本不支持");
        }
    }

    /**
     * Reads the floating-ball message status with the token held in LeLanConfig.login_token at
     * call time. The bean, null included, is stored on the SDK, and FloatingView is then asked to
     * show its red point. Exceptions from the view are ignored.
     */
    public static void redSphereMsgStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", LeLanConfig.login_token);
        LeLanAsyncTask.<Void, Integer, SphereMsgStatusBean>newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, SphereMsgStatusBean>() {
            @Override
            public SphereMsgStatusBean doInBackground(IPublishProgress<Integer> publishProgress, Void... voids) {
                SphereMsgStatusBean sphereMessage = null;
                try {
                    LeLanLog.d("redSphereMsgStatus doInBackground before times=" + System.currentTimeMillis());
                    sphereMessage = LeLanProxy.readSphereMsgStatus(map);
                    LeLanLog.d("redSphereMsgStatus doInBackground times=" + System.currentTimeMillis());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return sphereMessage;
            }
        }).setPostExecute(new IPostExecute<SphereMsgStatusBean>() {
            @Override
            public void onPostExecute(SphereMsgStatusBean sphereMsgStatusBean) {
                LeLanSDK.getInstance().setSphereMsgStatusBean(sphereMsgStatusBean);
                try {
                    FloatingView.get().showRedPoint();
                } catch (Exception ex) {

                }
            }
        }).start();
    }

}
