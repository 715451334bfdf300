/*
 * Loads the account-center H5 page in a WebView that is built at runtime. Before loading, it
 * gathers launch extras, SDK common parameters, device and network details and role data into one
 * query map. onCreate sets density, orientation and layout, then calls initView. initView
 * configures the WebView, exposes JavaMethod to page scripts as "android", and picks the host from
 * page, project id, server type and the help flag. The static webView lets postWxCodeToWeb reach
 * whichever page was created last, while ownWebView lets onDestroy tear down only this instance's
 * view. File pickers opened by the page are answered in onActivityResult through the two upload
 * callbacks.
 */
package com.taldalia.game.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.common.StringHelper;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.debug.DebugAppendLogHelper;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.NavigationUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号中心页面
 */
public class AccountCenter extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountCenter";
    /**
     * Shared across instances so the static postWxCodeToWeb can reach it. A newer AccountCenter
     * overwrites it, and only the instance that still owns it resets it to null.
     */
    private static WebView webView;
    /**
     * This instance's own WebView. onDestroy uses it because the static field may already point at
     * a newer instance's view.
     */
    private WebView ownWebView;
    /**
     * Set from the is_help extra in onCreate before initView runs, so the host choice there sees
     * it.
     */
    private boolean isHelp;
    private FrameLayout accountCenterLayout;
    private JavaMethod javaMethod;
    private Context mContext = this;
    private String fullUrl = "";
    //公共参数
    CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
    /**
     * Page name sent to the H5 side; it falls back to server when the page extra is absent.
     */
    private String page = "server";
    private boolean is_nologin_show = false;//是否是未登录页面加载的H5页面


    /**
     * Must run after setContentView, because the WebView is added to the account_center
     * FrameLayout from that layout.
     */
    private void initView() throws UnsupportedEncodingException {
        is_nologin_show = getIntent().getBooleanExtra("is_nologin_show", false);//是否是未登录页面加载的H5页面
        accountCenterLayout = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "account_center"));
        // JavaMethod supplies both the WebViewClient and the object that page scripts call as
        // android.
        javaMethod = new JavaMethod(this);//java方法初始
        webView = new WebView(this);
        ownWebView = webView;
        if (getIntent().getStringExtra("page") != null) {
            page = getIntent().getStringExtra("page");
        } else {
            LeLanLog.e("AccountCenter intent != null");
            page = "server";
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);    //显示放大缩小

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);    //开启本地存储

        webView.getSettings().setTextZoom(100);  //固定字体缩放

        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(javaMethod.getWebViewClient());
        // Answers the page's file-input requests; the chosen files come back in onActivityResult.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Only one pending array callback is kept. An earlier unanswered one is completed
                // with null first, so that request is not left waiting.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // If no activity handles the chooser intent, the callback is dropped and false
                    // tells the WebView the request was not handled.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Browser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }
        });
        webView.addJavascriptInterface(javaMethod, "android");
        accountCenterLayout.addView(webView);
        // The map is filled in layers: launch JSON first, then fixed SDK fields. A JSON key that
        // matches a later field is overwritten by that field.
        Map<String, String> map = new HashMap<>();
        String json_params = getIntent().getStringExtra("json_params");
        System.out.println("lelan json_params="+json_params);
        if (!TextUtils.isEmpty(json_params)) {
            try {
                JSONObject jsonObject = new JSONObject(json_params);
                Iterator<String> keys = jsonObject.keys();
                String myKey;
                String myValue;
                // Each JSON value is turned into a string, and keys whose value can't be read are
                // skipped silently. For example, {"a":1,"page":"x"} adds only a=1, since page and
                // url never come from this source.
                while (keys.hasNext()) {
                    myKey = keys.next();
                    try {
                        myValue = String.valueOf(jsonObject.get(myKey));
                        if(!myKey.equals("page") && !myKey.equals("url")){
                            map.put(myKey, myValue);
                        }
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        map.put("project_id", commonParameter.getProjectId());
        map.put("app_id", commonParameter.getAppId());
        map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(this));
        map.put("sdk_ver", commonParameter.getSdkVer());
        // Unix time in whole seconds, e.g. 1234567 ms becomes "1234".
        map.put("ts", System.currentTimeMillis() / 1000 + "");
        // A configured channel id of 0 means unset, so the id is read from the JSON config
        // instead; the same rule applies to channel_id below.
        map.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ?Util.getADChannelIDFromJSON(this)+"" : LeLanConfig.ad_channel_id + "");
        map.put("channel_id", LeLanConfig.channel_id == 0 ?Util.getChannelIdFromJSON(this)+"" : LeLanConfig.channel_id + "");
        map.put("device_type", SystemUtil.getDeviceBrand() +" "+ SystemUtil.getSystemModel());
        map.put("os_ver", SystemUtil.getSystemVersion());
        map.put("is_sdk", "1");
        map.put("sdk_dev", "android");
        //公共参数添加
        map.put("source_mod", "sdk");//原始模块
        try {

            // The notch height in px is converted to dp and sent as safe_top. It is omitted when
            // zero, and any failure is ignored.
            int notchHeight = ScreenUtil.getNotchHeight(this);
            System.out.println("lelan "+notchHeight);
            if (notchHeight != 0) {
                map.put("safe_top", String.valueOf(ConvertUtils.pxToDp(notchHeight)));//刘海屏
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the carrier lookup throws, the network type is skipped too, because both sit in one
        // try; neither failure stops the load.
        try {
            String networkType = CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext());
            map.put("carrier", networkType);
            int nwType = NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext());
            map.put("network", String.valueOf(nwType));
        } catch (Exception e) {

        }
        map.put("mac",SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        // Pages opened before login always get page=server and an empty token and ignore the page
        // extra; role data is added only after login.
        if (is_nologin_show) {
            map.put("page", "server");
            map.put("token", "");
        } else {
            map.put("token", LeLanConfig.login_token);
            try {
                // Role fields are added only when a role id is set. An exception while reading
                // them stops adding further role keys, but the page still loads.
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    map.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    map.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    map.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    map.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        map.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        map.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(page)) {
                map.put("page", page);
            } else {
                map.put("page", "server");
            }
        }

        // Joins the map into the query string used for every host below.
        String urlParams = AssetsUtils.getInstance().stringSplicing(map);

        //游戏礼包自定义H5服务器
        if ("gifts".equals(page) && "11".equals(commonParameter.getProjectId())) {
            if (urlParams.isEmpty()) {
                fullUrl = restoreUrl("322e2e2a296075752e357737333433772a3d74293233232f3f74393537752e357737333433772a3d653e333e676c6a6b7c2a333e676b6b");
            } else {
                //存在公共数据
                fullUrl = restoreUrl("322e2e2a296075752e357737333433772a3d74293233232f3f74393537752e357737333433772a3d653e333e676c6a6b7c2a333e676b6b") + "&" + urlParams;
            }
        } else {
            //账号中心服务器 2002为开发服
            if (LeLanCode.SERVER_TYPE == 2002) {
                fullUrl = StringHelper.joinUrl(new StringBuilder(), WebServerApi.HOST_H5_SERVER_DEVELOP, urlParams);
                if(isHelp){
                    //帮助页面
                    fullUrl = StringHelper.joinUrl(new StringBuilder(), WebServerApi.HOST_H5_HELP_DEVELOP, urlParams);
                }else {
                    fullUrl = WebServerApi.HOST_H5_SERVER_DEVELOP + urlParams;
                }
            } else {
                if(isHelp){
                    //帮助页面
                    fullUrl = StringHelper.joinUrl(new StringBuilder(), WebServerApi.HOST_H5_HELP_FORMAL, urlParams);
                }else {
                    fullUrl = StringHelper.joinUrl(new StringBuilder(), WebServerApi.HOST_H5_SERVER_FORMAL, urlParams);
                }
            }
        }

        //加载网页
        webView.loadUrl(fullUrl);
        //打点
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("AccountCenter FullUrl is = "), fullUrl);
        System.out.println("AccountCenter FullUrl is loaded");
    }

    /**
     * 给HTML注入参数
     */
    public static void postWxCodeToWeb(String code) {
        if (webView != null) {
            if (!TextUtils.isEmpty(code)) {
                // 转义后再拼入脚本字符串
                String safeCode = code.replace("\\", "\\\\").replace("'", "\\'");
                webView.evaluateJavascript("javascript:SDKApi.receive('" + safeCode + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        }
    }

    @Override
    public void finish() {
        // Plays the bottom slide-out animation as the page closes, matching the slide-in used in
        // onCreate.
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_out"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater the activity closes at once and initView never runs.
        if (inflater == null) {
            finish();
            return;
        }

        isHelp = getIntent().getBooleanExtra("is_help", false);
        //横屏且使用 nemu-vinput 输入法时不做屏幕密度适配
        if (LeLanConfig.screen_orientation == 1002 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String defaultIme = SystemUtil.getInputMethod(this);
            if (defaultIme.contains("nemu-vinput") && SystemUtil.getSystemVersionInteger() > 6) {
            } else {
                AutoSize.autoConvertDensity(this, 845, false);
            }

        } else {
            AutoSize.autoConvertDensity(this, 845, false);
        }
        View loginView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_account_center"), null);
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        //Android 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(loginView);
        //设置绘画区域高度
        StBarUtil.setOccupationHeight(this, null, false);
        try {
            // An UnsupportedEncodingException from initView is only logged; the bottom UI menu is
            // then left unhidden.
            initView();
            NavigationUtils.hideBottomUIMenu(mContext);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁方法被调用");
        // The page is blanked, its history cleared and the view detached before destroy(). The
        // static reference is cleared only if it still points here, so a newer instance keeps its
        // view.
        if (ownWebView != null){
            ownWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ownWebView.setTag(null);
            ownWebView.clearHistory();
            ((ViewGroup) ownWebView.getParent()).removeView(ownWebView);
            ownWebView.destroy();
            if (webView == ownWebView) {
                webView = null;
            }
            ownWebView = null;
        }
        try {
            // Refreshes the red-dot status after the page closes; any failure is ignored.
            AsynchronousOperationUtil.redSphereMsgStatus();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A REQUEST_SELECT_FILE result is parsed into a Uri array for the array callback. A
        // FILECHOOSER_RESULTCODE result yields one Uri, or null on cancel or missing data. Each
        // callback is cleared after its single answer, so it can't fire twice.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
                mUploadMessage = null;
            }
        }
        // Every result, including these two request codes, is also passed to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    //解密工具

    private String restoreUrl(String url) {
        // Returns an empty string when the native restore returns null or throws anything,
        // including errors, so callers get a blank address instead of a crash.
        String s = "";
        try {
            String s1 = NativeUtils.restoreUrl(url);
            if (s1 != null) {
                s = s1;
            }
        } catch (Throwable th) {
        }
        return s;
    }

    /**
     * 通过 intent URI 打开外部页面
     */
    private void startAlipayActivity(String url) {
        try {
            // Parses an intent: URI, limits it to browsable handlers and clears any explicit
            // component. The activity finishes only if startActivity succeeds; otherwise the
            // exception is just logged.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-Uri callback set by the openFileChooser overloads; answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Uri-array callback set by onShowFileChooser; answered under REQUEST_SELECT_FILE.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;
}
