/*
 * Bridges web pages shown in a WebView to the native SDK's account, login and navigation code.
 * Pages send a JSON string through getParamsFromInterface. It is parsed on the main thread and
 * dispatched by its action to finish activities, update the shared login data, launch intents or
 * switch account. getWebViewClient intercepts js: and weixin: URLs, plus the service URL stored
 * earlier by a ManualService message, so that message must arrive before the page navigates there.
 * Static fields record activity names that the static check methods read to tell whether a service
 * or account-center page is involved.
 */
package com.taldalia.game.net;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.WebServiceTwoActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.AliPayLoginUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.floatview.FloatingView;
import com.taldalia.game.utils.CheckEmulatorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaMethod {
    private static final String TAG = "JavaMethod";

    /**
     * Written by setLastActName and read by checkLastActNotService. It starts empty, so that check
     * returns false until a name has been recorded.
     */
    public static String lastActName = "";
    /**
     * Null until first set. setSwitchActName stores only service or account-center names, while
     * switchAccount stores any activity's name. isSwitchActStatus treats null and empty the same.
     */
    public static String switchAcName;
    /**
     * Static, so every instance shares the last message parsed. Each bridge call overwrites all
     * three values before dispatching.
     */
    private static String jsAction = "";

    private static String jsMessage = "";
    /**
     * The initial 1 only holds before the first message, because optInt writes 0 when "navigation"
     * is missing.
     */
    private static int jsNavigation = 1;

    /**
     * Null when built with the one-argument constructor. In that case the RefreshPage and
     * OpenLinkWidthWebview actions do nothing.
     */
    public WebView webView;
    /**
     * Holds the URL of the last page that finished loading, set in onPageFinished.
     */
    public String showUrl;
    public static boolean mark;
    public static boolean isSwitchAccount;
    public static int count;
    public static boolean isOpenWs;
    //客服地址
    private String customServiceUrl = "";
    private Activity activity;
    private Handler uiHandler;

    public JavaMethod(Activity activity) {
        this.activity = activity;
        uiHandler = new Handler(Looper.getMainLooper());

    }

    public static float cacheDesity = 0;

    public JavaMethod(Activity activity, WebView webView) {
        this.activity = activity;
        uiHandler = new Handler(Looper.getMainLooper());
        this.webView = webView;
    }

    //设置上一个activity
    public static void setLastActName(Activity activity) {
        // A null activity leaves the previously recorded name in place.
        if (activity != null) {
            lastActName = activity.getClass().getSimpleName();
        }

    }

    //判断当前act是否为客服、账户中心或支付页面
    public static boolean checkServiceActivity(Activity activity) {
        String actName = activity.getClass().getSimpleName();
        // Matches by substring of the simple class name, so any class whose name contains one of
        // these words also counts. activity must be non-null.
        boolean isAct = !TextUtils.isEmpty(actName) && (actName.contains("WebServiceActivity") ||
                actName.contains("AccountCenter") || actName.contains("WebPayActivity") || actName.contains("WebPayShowActivity"));
        return isAct;

    }

    public static void setSwitchActName(String activityName) {
        // Names without either substring leave the previous value unchanged. The argument must be
        // non-null, since contains is called on it.
        if (activityName.contains("WebServiceActivity") || activityName.contains("AccountCenter")) {
            switchAcName = activityName;
        }

    }

    public static void clearSwitchActName() {
        // Sets an empty string, so isSwitchActStatus returns false until a name is stored again.
        switchAcName = "";
    }

    public static boolean isSwitchActStatus() {
        // Repeats the substring filter because switchAccount can store any activity name, not only
        // service or account-center ones.
        return !TextUtils.isEmpty(switchAcName) && (switchAcName.contains("WebServiceActivity") || switchAcName.contains("AccountCenter"));
    }

    public static void printSwitchAcName() {
        System.out.println("switchAcName=" + switchAcName);
    }


    public static boolean checkLastActivity() {
        // This local variable shadows the static field, so the result depends only on
        // ActivityUtil's last activity. It returns false when there is none.
        String lastActName = "";
        if (ActivityUtil.getInstance().getCurrentLastActivity() != null) {
            System.out.println("ActivityUtil=" + ActivityUtil.getInstance().getCurrentLastActivity().getClass().getSimpleName());
            lastActName = ActivityUtil.getInstance().getCurrentLastActivity().getClass().getSimpleName();
        }
        return !TextUtils.isEmpty(lastActName) && !lastActName.contains("WebServiceActivity") && !lastActName.contains("AccountCenter");
    }

    public static boolean checkLastActNotService() {

        System.out.println("11111=" + JavaMethod.lastActName);
        //上一个act和当前act都不是客服页面或者账户中心页面
        boolean isAct = !TextUtils.isEmpty(lastActName) && !lastActName.contains("WebServiceActivity") && !lastActName.contains("AccountCenter") &&
                !ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName().contains("WebServiceActivity") &&
                !ActivityUtil.getInstance().getCurrentActivity().getClass().getSimpleName().contains("AccountCenter");
        return isAct;

    }

    public WebChromeClient getWebChromeClient() {
        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The prompt text is read as a URI. Any message with the js scheme is consumed and
                // no prompt dialog is shown.
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    if (uri.getAuthority().equals("jstojava")) {
                        String arg1 = uri.getQueryParameter("arg3");
                        String arg2 = uri.getQueryParameter("arg4");
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The string passed to confirm becomes the return value of the
                                // page's prompt() call. It is posted to the main thread.
                                result.confirm("我来自onJsPrompt");
                            }
                        });
                    }
                    // Returning true tells the WebView the prompt was handled, so nothing is shown
                    // to the user. Messages with other schemes get the default prompt.
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        };
        return webChromeClient;
    }

    public WebViewClient getWebViewClient() {
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                LeLanLog.d("Uri is " + url.toString() + ", Scheme：" + uri.getScheme());
                if (uri.getScheme().equals("js")) {
                    if (uri.getAuthority().equals("jstojava")) {
                        String arg1 = uri.getQueryParameter("arg1");
                        String arg2 = uri.getQueryParameter("arg2");
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                    // Every js: URL is consumed so the WebView never tries to load it as a page.
                    return true;

                }
                //微信链接交给微信处理
                else if (url.startsWith("weixin://")) {
                    try {
                        // If no app handles the URL, startActivity throws and the toast asks the
                        // user to install the handling app.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showInfo(activity, "当前未安装微信，请安装微信再进行操作");
                    }
                    // The hosting activity is finished whether or not the launch succeeded.
                    activity.finish();
                    return true;
                } else if (url.equals(customServiceUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    return true;

                }

                // All other URLs load inside the WebView as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showUrl = url;
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);

            }
        };
        return webViewClient;
    }

    /**
     * @param param json参数
     */
    @JavascriptInterface
    public void getParamsFromInterface(String param) {

        // Expects JSON with "action", "message" and "navigation". Each recognised action returns
        // after its work, and an unknown action does nothing. Invalid JSON is only logged. For
        // example, {"action":"TelChat","message":"12345"} sets jsAction to "TelChat", jsMessage to
        // "12345" and jsNavigation to 0, then opens the dialer.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LeLanLog.e("webparam= " + param.toString());
                try {
                    JSONObject json = new JSONObject(param);
                    jsAction = json.optString("action");
                    Log.e(TAG, "run: >>>>>   " + jsAction);
                    jsMessage = json.optString("message");
                    jsNavigation = json.optInt("navigation");

                    // GoBack only finishes the hosting activity and leaves the account untouched.
                    if ("GoBack".equals(jsAction)) {
                        //关闭activity
                        ActivityUtil.getInstance().finishActivity(activity);
                        LeLanLog.d("AccountCenter JavaMethod GoBack message=" + jsMessage);
                        return;
                    }

                    if ("BindPhoneBack".equals(jsAction)) {
                        LoginData.DataBean dataBean = LeLanSDK.getInstance().getLoginData().getData();
                        // If the login data already has a phone number, the account is switched.
                        // Otherwise the message is stored as both bind_phone and phone_number and
                        // written back into the SDK's login data. getData() must be non-null.
                        if (!TextUtils.isEmpty(dataBean.getPhone_number())) {
                            FloatingView.get().hideDialog();
                            switchAccount(activity);
                        }
                        //未绑定手机状态
                        else {
                            dataBean.setBind_phone(jsMessage);
                            dataBean.setPhone_number(jsMessage);
                            LeLanSDK.getInstance().getLoginData().setData(dataBean);
                        }
                        LeLanLog.d("AccountCenter JavaMethod BindPhoneBack message=" + jsMessage);

                        return;
                    }
                    if ("ChangePhoneBack".equals(jsAction)) {
                        FloatingView.get().hideDialog();
                        switchAccount(activity);
                        return;
                    }
                    if ("RealNameBack".equals(jsAction)) {
                        LoginData.DataBean dataBean = LeLanSDK.getInstance().getLoginData().getData();
                        // is_real is set even when the message is not a number. In that case
                        // parseInt throws, and age and IS_GROW_UP keep their old values. For
                        // example, "17" gives age 17 and IS_GROW_UP false, while "18" gives true.
                        dataBean.setIs_real(true);
                        try {
                            int age = Integer.parseInt(jsMessage);
                            dataBean.setAge(age);
                            if (age < 18) {
                                LeLanConfig.IS_GROW_UP = false;
                            } else {
                                LeLanConfig.IS_GROW_UP = true;
                            }

                        } catch (Exception e) {

                        }
                        LeLanConfig.is_real = true;
                        LeLanSDK.getInstance().getLoginData().setData(dataBean);
                        LeLanLog.d("AccountCenter JavaMethod RealNameBack message=" + jsMessage);
                        return;
                    }
                    if ("ChangePasswordBack".equals(jsAction)) {
                        //修改密码
                        FloatingView.get().hideDialog();
                        // The new password is saved before the activity is finished. switchAccount
                        // then records this activity's name and calls onSwitch with it.
                        Util.changeSharePreferencesPassword(activity, jsMessage);
                        ActivityUtil.getInstance().finishActivity(activity);
                        switchAccount(activity);
                        LeLanLog.d("AccountCenter JavaMethod ChangePasswordBack message=" + jsMessage);
                        return;
                    }
                    if ("SwitchAccount".equals(jsAction)) {

                        // The dialog is hidden and the page closed before switching, so the switch
                        // flow starts without them.
                        FloatingView.get().hideDialog();
                        ActivityUtil.getInstance().finishActivity(activity);


                        switchAccount(activity);
                        Log.e(TAG, "run: 切换账号");
                        return;
                    }
                    if ("tokenIllegal".equals(jsAction)) {
                        // Runs the same sequence as SwitchAccount: hide the dialog, finish the
                        // page, then switch account.
                        FloatingView.get().hideDialog();

                        //关闭activity
                        ActivityUtil.getInstance().finishActivity(activity);

                        switchAccount(activity);
                        return;
                    }
                    if ("BindWeixin".equals(jsAction)) {
                        // The "bind" argument is passed to the login helpers for both WeChat and
                        // QQ binding.
                        LoginUtils.getInstance().wxLogin(activity, "bind");
                        return;
                    }
                    if ("BindQQ".equals(jsAction)) {
                        LoginUtils.getInstance().qqLogin(activity, "bind");
                        return;
                    }
                    if ("CloseRedPkt".equals(jsAction)) {
                        ActivityUtil.getInstance().finishActivity(activity);
                        return;
                    }
                    if ("BindAlipay".equals(jsAction)) {
                        LeLanLog.e("支付宝授权");
                        AliPayLoginUtil.getInstance().aliPayBind(activity);
                        return;
                    }
                    // Accepted without any native action.
                    if ("OpenWeview".equals(jsAction)) {
                        return;
                    }
                    if ("ManualService".equals(jsAction)) {
                        // Saves the service URL that shouldOverrideUrlLoading will later hand to
                        // an outside app.
                        customServiceUrl = jsMessage;
                        return;
                    }
                    if ("TelChat".equals(jsAction)) {
                        try {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + jsMessage));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            // 无法拨号时把号码复制到剪贴板
                            if (e.toString().contains("No Activity found to handle Intent")) {
                                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Label", jsMessage);
                                cm.setPrimaryClip(myClip);
                                ToastUtil.showInfo(activity, "已复制客服电话号码~");
                                return;
                            }
                            ToastUtil.showInfo(activity, "电话调起失败，请联系客服");
                        }

                        return;
                    }
                    if ("CloseAccount".equals(jsAction)) {
                        //销户
                        String userID = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                        SelectPhone selectPhone = UserUtils.getInstance().getThisUser(activity, userID);
                        UserUtils.getInstance().removeLocalUser(selectPhone);
                        UserUtils.getInstance().removeAppUser(activity, selectPhone);
                        return;
                    }
                    if ("OpenLinkWidthBrowser".equals(jsAction)) {
                        // With an empty message this branch does not return. The later checks then
                        // compare against other actions, none of which match, so nothing happens.
                        if (!TextUtils.isEmpty(jsMessage)) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsMessage));
                                //将链接地址交给第三方app进行跳转
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                ToastUtil.showInfo(activity, "跳转失败" + e.toString());
                            }
                            return;
                        }
                    }
                    if ("Close".equals(jsAction)) {
                        //关闭activity
                        ActivityUtil.getInstance().finishActivity(activity);

                        return;
                    }
                    if ("RefreshPage".equals(jsAction)) {
                        // Reloads only when a WebView was supplied to the constructor.
                        if (webView != null) {
                            webView.reload();
                        }
                        return;
                    }
                    if ("OpenLinkWidthWebview".equals(jsAction)) {
                        // The WebView must be present even though the new page opens in
                        // WebServiceTwoActivity. The link and navigation value travel to it as
                        // extras.
                        if (webView != null && !TextUtils.isEmpty(jsMessage)) {
                            Intent intent = new Intent(activity, WebServiceTwoActivity.class);
                            intent.putExtra("loadWebViewLink", jsMessage);
                            intent.putExtra("navigation", jsNavigation);
                            activity.startActivity(intent);
                            return;
                        }
                        return;
                    }
                    if ("GoIndex".equals(jsAction)) {
                        //关闭所有activity,返回首页
                        ActivityUtil.getInstance().finishAllActivity();

                        FloatingView.get().hideDialog();
                        switchAccount(activity);
                        activity.finish();
                        return;
                    }
                } catch (JSONException e) {
                    LeLanLog.e("javaMethod getParamsFromInterface e=" + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Records this activity's name in switchAcName, then calls onSwitch either at once or after
     * 500 ms. With screen_orientation 1001 it runs at once. With 1002 on API 29 or higher, it runs
     * at once only when the input method contains "nemu-vinput" and the emulator check passes;
     * otherwise it is delayed. Every other value, or API 28 and below, is delayed.
     */
    public void switchAccount(Activity activity) {
        switchAcName = activity.getClass().getSimpleName();
        if (LeLanConfig.screen_orientation == 1001) {
            LeLanSDK.getInstance().onSwitch(activity);

        } else if (LeLanConfig.screen_orientation == 1002 && Build.VERSION.SDK_INT > 28) {
            String inputMethod = SystemUtil.getInputMethod(activity);
            if (inputMethod.contains("nemu-vinput") && CheckEmulatorUtils.isEmulator(activity)) {
                LeLanSDK.getInstance().onSwitch(activity);
            } else {
                // new Handler() uses the calling thread's looper, so this method must run on a
                // thread that has one. When it is called from the bridge's main-thread runnable,
                // that looper is the main one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeLanSDK.getInstance().onSwitch(activity);
                    }
                }, 500);
            }

        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LeLanSDK.getInstance().onSwitch(activity);
                }
            }, 500);
        }
    }
}
