/*
 * Runs account-related server requests off the calling thread: login, token refresh and
 * verification, payment setup, SMS codes, real-name checks, device activation, password recovery
 * and age lookup. Each method builds a LeLanAsyncTask whose background step passes a request map
 * to a LeLanProxy call and whose post-execute step hands the parsed result to a listener. Every
 * background step catches UnsupportedEncodingException, prints it and returns null, and that null
 * result still reaches the post-execute step. Alllogin also keeps a newest-first list of accounts
 * under the "selectphone" key in shared preferences, writes the latest named account to a file on
 * external storage, and updates the global LeLanConfig.is_real flag. The static data list is
 * shared by every Alllogin call that finds no stored list.
 */
package com.taldalia.game.network;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.net.LeLanProxy;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterBiz {
    /**
     * Log tag used by the Log.e calls in Alllogin's post-execute step.
     */
    private static final String TAG = "RegisterBiz";

    /**
     * 账号注册（空实现）
     */
    public static void accountregister(final Map<String,String> hashmap, final AllbackinfoListener phonelogin) {


    }
    /**
     * 已登录账号列表
     */
    static List<SelectPhone> data=new ArrayList<>();

    /**
     * The temp value chooses which request fields become the saved name and password: 0 stores
     * name and password, 1 stores phone_number only, 2 stores phone_number and password, and 3
     * copies them from the first saved account and leaves the saved list untouched. The listener
     * is always told through onLoginSuccess, whether the server code is zero or not, so callers
     * must check getCode themselves.
     */
    public static void Alllogin(final Context context,final Map<String,String> hashmap, final int temp, final Loginlistener loginlistener) {

        // The type arguments are Void input, Integer progress and a LoginData result. The builder
        // attaches the background and post-execute steps, and start() launches the task.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            // temp is forwarded unchanged, so the same mode value shapes the
                            // request and decides below how the result is saved.
                            loginData = LeLanProxy.alllogin(hashmap,temp);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {
                    @Override
                    public void onPostExecute(LoginData loginData) {

                        // A code of 0 is treated as success, and every other code goes to the else
                        // branch further down.
                        int code=loginData.getCode();
                        String message=loginData.getMessage();

                        if(code==0){

                            // The flag is written to the static LeLanConfig.is_real, so any code
                            // reading it afterwards sees the value from the most recent successful
                            // login.
                            LeLanConfig.is_real=loginData.getData().isIs_real();
                            Log.e(TAG, "onPostExecute:    LeLanConfig.is_real   "+LeLanConfig.is_real);
                            LoginData.DataBean  data=loginData.getData();
                            SelectPhone info=new  SelectPhone();
                            info.setAccount_id(data.getAccount_id());

                            // Example: with temp 2 and a map holding phone_number and password,
                            // the saved entry gets the phone number as its name and keeps the
                            // password. With temp 1, only the name is set and the password stays
                            // unset.
                            if(temp==0){
                                info.setName(hashmap.get("name"));
                                info.setPassword(hashmap.get("password"));
                            }else if(temp==1){
                                info.setName(hashmap.get("phone_number"));
                            }
                            else if(temp==2){
                                info.setName(hashmap.get("phone_number"));
                                info.setPassword(hashmap.get("password"));
                            }
                            else if(temp==3){
                                // With temp 3, the name and password come from index 0 of the
                                // saved list. The branch below always inserts the latest login at
                                // index 0, so this is the most recent account. If nothing is
                                // saved, name and password stay unset.
                                List<SelectPhone>beans=SharedPreferencesUtils.getSelectBean(context,"selectphone");

                                if(beans!=null&&beans.size()>0){
                                    SelectPhone asd=beans.get(0);
                                    info.setName(asd.getName());
                                    info.setPassword(asd.getPassword());
                                }
                            }
                            // The user type and token are set for every temp value, after the name
                            // and password, so the saved entry always reflects the server's latest
                            // token.
                            info.setUser_type(data.getUser_type());
                            info.setToken(data.getToken());
                            String account_id = data.getAccount_id();
                            // With temp 3, the saved list is not rewritten, so its order and
                            // contents stay as they were.
                            if(temp!=3){

                                // 如果查询到集合
                                List<SelectPhone> beans = SharedPreferencesUtils.getSelectBean(context, "selectphone");
                                if (beans != null && beans.size() > 0) {
                                    for (int i = 0; i < beans.size(); i++) {
                                        SelectPhone select = beans.get(i);
                                        Log.e(TAG, "onPostExecute: 用户类型   >>>   " + select.getUser_type());
                                        // An entry with the same account_id is removed so the
                                        // account is not listed twice before the fresh entry goes
                                        // in front. Example: saved [B, A, C] and A logs in; at i=1
                                        // A is removed, leaving [B, C], the loop ends, and add(0,
                                        // info) gives [A, B, C].
                                        if (account_id!=null && account_id.equals(select.getAccount_id())) {
                                            beans.remove(i);
                                        }
                                    }
                                    beans.add(0, info);

                                    // The whole reordered list is written back under the same
                                    // "selectphone" key that was read above.
                                    SharedPreferencesUtils.putSelectBean(context, beans, "selectphone");
                                } else {
                                    // When nothing is saved, the new entry is appended to the
                                    // static RegisterBiz.data list and that list is saved. Because
                                    // the list is static, entries added this way persist across
                                    // calls for the life of the process.
                                    RegisterBiz.data.add(info);
                                    SharedPreferencesUtils.putSelectBean(context, RegisterBiz.data, "selectphone");
                                }

                            }



                            // The file is written only when a name is known, so a temp 3 login
                            // with an empty saved list skips this step. A one-element list holding
                            // only the current account is passed to storetosd with a file at the
                            // root of external storage.
                            if(info.getName()!=null&&!"".equals(info.getName())){
                                List<SelectPhone>dataNew=new ArrayList<>();
                                dataNew.add(info);
                                String sdPath = Environment.getExternalStorageDirectory()
                                        .getAbsolutePath()+"/john.data";
                                SharedPreferencesUtils.storetosd(new File(sdPath),dataNew);
                            }
                            // The listener runs only after the preference and file writes above
                            // have been issued.
                            loginlistener.onLoginSuccess(loginData);

                        } else {
                            LeLanLog.d("RegisterBiz loginlistener.onLonginFailed");

                            // The failure path logs at debug level and then calls the same success
                            // callback with the unmodified response. No saved accounts or config
                            // flags are changed.
                            loginlistener.onLoginSuccess(loginData);

                        }


                    }

                }).start();
    }

    /**
     * 获取token
     */
    public static void getRefreshtoken(final Map<String,String> map, final  RefreshTokenListener listener){

        // The caller's map is sent to LeLanProxy.refreshToken. The response, or null after an
        // encoding failure, goes straight to getnewtokensuccess without any code check.
        LeLanAsyncTask.<Void, Integer,RefreshToken>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RefreshToken>() {
                    @Override
                    public RefreshToken doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        RefreshToken refreshToken = null;
                        try {
                            refreshToken= LeLanProxy.refreshToken(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return refreshToken;
                    }
                })
                .setPostExecute(new IPostExecute<RefreshToken>() {
                    @Override
                    public void onPostExecute(RefreshToken tokenlist) {


                        listener.getnewtokensuccess(tokenlist);

                    }

                }).start();

    }
    /**
     * 充值
     */
    public static void webpayinit(final Map<String,String> hashmap, final WebPayInitCallback callback){
        // The payment request map is passed as given to LeLanProxy.webPayinit, and the result is
        // delivered through getpayinitsuccess with no inspection of its contents.
        LeLanAsyncTask.<Void, Integer, WebPayInit>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, WebPayInit>() {
                    @Override
                    public WebPayInit doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        WebPayInit payinfo = null;
                        try {
                            payinfo = LeLanProxy.webPayinit(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return payinfo;
                    }
                })
                .setPostExecute(new IPostExecute<WebPayInit>() {
                    @Override
                    public void onPostExecute(WebPayInit webPayInit) {

                        callback.getpayinitsuccess(webPayInit);
                    }
                }).start();

    }
    /**
     * 获取短信验证码 传入参数 手机号
     */
    public static void getsmscode(String phone_number, int smstype, final SmsCodelistener smsCodelistener) {
        // The request map is built from the two arguments. LeLanConfig.getsms_type turns the
        // integer smstype into the string sent as sms_type. The map is final so the anonymous
        // background step can capture it.
        final Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("sms_type", LeLanConfig.getsms_type(smstype));
        hashmap.put("phone_number", phone_number);
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>()

                {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo smsinfo = null;
                        try {
                            smsinfo = LeLanProxy.getmsmcode(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return smsinfo;
                    }

                })

                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        smsCodelistener.ongetsmscodesuccess(allbackinfo);

                    }
                }).

                start();
    }

    /**
     * 获取特殊短信验证码 传入参数 手机号
     *
     */
    public static void getSpecialSMScode(String phone_number, int smstype, final SmsCodelistener smsCodelistener) {
        // Builds the same two-field map as getsmscode but sends it to
        // LeLanProxy.getSpecialSMScode. Both methods report through ongetsmscodesuccess, so the
        // listener cannot tell which request produced the result.
        final Map<String, String> hashmap = new HashMap<String, String>();
        hashmap.put("sms_type", LeLanConfig.getsms_type(smstype));
        hashmap.put("phone_number", phone_number);

        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>()

                {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo smsinfo = null;
                        try {
                            smsinfo = LeLanProxy.getSpecialSMScode(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return smsinfo;
                    }

                })

                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        smsCodelistener.ongetsmscodesuccess(allbackinfo);

                    }
                }).

                start();
    }



    /**
     * 实名认证
     */
    public static void getauthentication(final Map<String,String> hashmap, final AuthenticationListener authenticationListener) {

        // Sends the real-name request map to LeLanProxy.realname and passes the result, or null
        // after an encoding failure, to getauthenticationsuccess.
        LeLanAsyncTask.<Void, Integer, AuthenticationInfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, AuthenticationInfo>() {
                    @Override
                    public AuthenticationInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        AuthenticationInfo authenticationInfo= null;
                        try {
                            authenticationInfo = LeLanProxy.realname(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return authenticationInfo;
                    }
                })
                .setPostExecute(new IPostExecute<AuthenticationInfo>() {
                    @Override
                    public void onPostExecute(AuthenticationInfo authenticationInfo) {

                        authenticationListener.getauthenticationsuccess(authenticationInfo);

                    }

                }).start();
    }
    /**
     * 设备激活
     */
    public static void FacilityActivate(final Map<String,String> hashmap, final AllbackinfoListener listener) {

        // Sends the device map to LeLanProxy.getfacilityinfo. The result is delivered through the
        // general allbackinfosuccess callback, which verifytoken also uses.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo info= null;
                        try {
                            info = LeLanProxy.getfacilityinfo(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return info;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo info) {

                       listener.allbackinfosuccess(info);

                    }

                }).start();
    }
    /**
     * 验证
     */
    public static void verifytoken(final Map<String,String> map, final AllbackinfoListener listener){
        // Checks a token through LeLanProxy.verifytoken. The shared Allbackinfo listener receives
        // whatever comes back, and the code is not checked here.
        LeLanAsyncTask.<Void, Integer, Allbackinfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Allbackinfo tokenverify= null;
                        try {
                            tokenverify= LeLanProxy.verifytoken(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return tokenverify;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo tokenverify) {


                        listener.allbackinfosuccess(tokenverify);
                    }

                }).start();

    }
    /**
     * tokenlogin
     */
    public static void tokentologin(final Map<String,String> map, final Loginlistener loginlistener){

        // Unlike Alllogin, this login path does not update LeLanConfig.is_real or the saved
        // account list. The response goes directly to onLoginSuccess.
        LeLanAsyncTask.<Void, Integer, LoginData>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        LoginData loginData = null;
                        try {
                            loginData = LeLanProxy.tokenlogin(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {
                    @Override
                    public void onPostExecute(LoginData info) {


                             loginlistener.onLoginSuccess(info);


                    }

                }).start();

    }

    /**
     * 找回密码
     */
    public static void findpassword(final Map<String,String> map,  final ResetPwdListener listener){
        // Sends the recovery map to LeLanProxy.findpassword and hands the ResetPwdInfo result to
        // getresetpswsucceess unchanged.
        LeLanAsyncTask.<Void, Integer, ResetPwdInfo>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        ResetPwdInfo resetPwdinfo= null;
                        try {
                            resetPwdinfo= LeLanProxy.findpassword(map);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return resetPwdinfo;
                    }
                })
                .setPostExecute(new IPostExecute<ResetPwdInfo>() {
                    @Override
                    public void onPostExecute(ResetPwdInfo info) {

                        listener.getresetpswsucceess(info);
                    }

                }).start();
    }

    /**
     * 防沉迷
     */
    public static void getAge(String token){
        // The request holds only the token entry. This method takes no listener, so the caller
        // gets nothing back from the lookup.
        final Map<String, String> hashmap = new HashMap<String, String>();

        hashmap.put("token", token);
        LeLanAsyncTask.<Void, Integer, Antiaddiction>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Antiaddiction>() {
                    @Override
                    public Antiaddiction doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        Antiaddiction antiaddiction= null;
                        try {
                            antiaddiction= LeLanProxy.getAgeInfo(hashmap);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return antiaddiction;
                    }
                })
                .setPostExecute(new IPostExecute<Antiaddiction>() {
                    @Override
                    public void onPostExecute(Antiaddiction antiaddiction) {
                        // The code and message are read into local variables only, and nothing
                        // here is returned, stored or passed on.
                        int code=antiaddiction.getCode();
                        String message=antiaddiction.getMessage();
                        Antiaddiction.DataBean data= new Antiaddiction.DataBean();
                        int age=data.getAge();

                    }

                }).start();
    }

}
