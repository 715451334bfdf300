/*
 * Loads an H5 page in a WebView. It reads optional key/value pairs from the "trans_info" extra,
 * builds a query string of device, channel and login parameters, picks one of four hosts and loads
 * the resulting URL. Page scripts call native code through a JavaMethod object exposed as
 * "android". File pickers the page opens are answered in onActivityResult. The static webView lets
 * postWxCodeToWeb push a WeChat result into the current page, and onDestroy tears that page down
 * and restores global density.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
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
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.debug.DebugAppendLogHelper;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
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

import me.shushu.autosize.AutoSize;
import me.shushu.autosize.AutoSizeCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccountCenter";
    private Context mContext = this;
    /**
     * URL built in initView from a host constant followed by the query string; it is also written
     * to the debug log.
     */
    private String fullUrl = "";
    /**
     * String-valued entries from trans_info. They are merged into the query after the fixed
     * parameters, so they replace any fixed key of the same name.
     */
    private HashMap<String, String> infos = new HashMap<>();
    private String age;
    private Boolean result;
    /**
     * Value of the "page" key in trans_info. Empty or "index" selects the index host, and any
     * other value selects the CMS host.
     */
    private String page = "";
    private FrameLayout accountCenterLayout;
    private View floatpopup;
    /**
     * Static so postWxCodeToWeb can reach the live page without an instance. The onDestroy of the
     * page it holds nulls it, which turns that method into a no-op.
     */
    private static WebView webView;
    /**
     * This instance's own reference, so onDestroy tears down the view this activity created even
     * when the static field points at a newer page.
     */
    private WebView ownWebView;

    private JavaMethod javaMethod;
    CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending callback from onShowFileChooser, answered under REQUEST_SELECT_FILE; it is null when
     * no such picker is open.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Pending single-Uri callback from the openFileChooser overloads, answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;

    @SuppressLint("JavascriptInterface")
    private void initView() throws UnsupportedEncodingException {

        //获取要加载的页面"page
        Intent intent = getIntent();
        // trans_info is a JSON object string. When it is missing or empty, no extra parameters are
        // added and page stays empty, so the index host is used.
        String trans_info = intent.getStringExtra("trans_info");
        if (!TextUtils.isEmpty(trans_info)) {
            try {
                JSONObject infoJson = new JSONObject(trans_info);
                Iterator it = infoJson.keys();
                String value;
                while (it.hasNext()) {
                    String key = (String) it.next();
                    try {
                        // Values that are not JSON strings throw ClassCastException and are
                        // skipped, so only string values reach infos. Example: {"page":"12","n":3}
                        // sets page to "12" and drops n.
                        value = (String) infoJson.get(key);
                        if (key.equals("page")) {
                            page = value;
                        }
                        infos.put(key, value);
                    } catch (JSONException | ClassCastException ignored) {

                    }
                }

            } catch (JSONException e) {
                // If the whole string fails to parse, infos stays empty and page keeps its
                // default.
                e.printStackTrace();
            }
        }

        accountCenterLayout = findViewById(ResourceUtil.getId(mContext, "account_center"));
        // The new view replaces the static reference, so postWxCodeToWeb targets the most recently
        // created page.
        webView = new WebView(this);
        ownWebView = webView;
        // JavaMethod gets this view, and the same object supplies the WebViewClient and serves as
        // the JavaScript bridge below.
        javaMethod = new JavaMethod(this, webView);
        WebSettings settings = webView.getSettings();
        //设置DOM storage API(DOM存储API是新的html5标准,称为Web Storage先进的替代品,
        //本地存储:cookie)是否可用，如果设为true，WebView将启用它的DOM storage API功能
        //开启DOM缓存，关闭的话H5自身的一些操作将无效
        settings.setDomStorageEnabled(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(true);
        // The later call wins, so network images load.
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setAppCacheEnabled(true);
        //开启 DOM storage 功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setTextZoom(100);

        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webView.setWebViewClient(javaMethod.getWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // A picker request that is still pending is answered with null first, so WebView
                // is not left waiting on a callback that would never be called.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // createIntent builds a picker intent from the page's accept types and
                // multiple-selection flag.
                Intent picker = fileChooserParams.createIntent();
                try {
                    startActivityForResult(picker, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    // After the stored callback is dropped, returning false tells WebView that no
                    // chooser was shown.
                    return false;
                }
                return true;
            }

            // These overloads carry no @Override and are not part of the public WebChromeClient
            // API. Each stores its callback in mUploadMessage and opens an image-only picker whose
            // result comes back under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType)
            {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"),FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

        });

        // Exposes javaMethod to page scripts as the global object "android".
        webView.addJavascriptInterface(javaMethod, "android");

        accountCenterLayout.addView(webView);

        //url的固定参数部分
        HashMap<String, String> params = new HashMap<>();

        params.put("project_id", commonParameter.getProjectId());
        params.put("app_id", commonParameter.getAppId());
        params.put("dev_str", ApplicationInformationUtils.getInstance()
                .getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("sdk_ver", commonParameter.getSdkVer());
        // Unix time in seconds; for example, 1700000000123 ms becomes "1700000000".
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        //adchannelid 如果为0，需从JSON中读取
        params.put("ad_channel_id",
                "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id));
        //channelid
        params.put("channel_id",
                "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));
        params.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        params.put("os_ver", SystemUtil.getSystemVersion());
        params.put("is_sdk", "1");
        params.put("sdk_dev", "android");
        params.put("source_mod", "sdk");
        params.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        params.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        params.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));
        try {
            // safe_top is sent only when the notch height is non-zero, after the value passes
            // through ConvertUtils.pxToDp. Any exception from the lookup just leaves safe_top out.
            int notchHeightWithDp = ScreenUtil.getNotchHeight(this);
            if (notchHeightWithDp != 0) {
                int notchHeightWithPx = ConvertUtils.pxToDp(notchHeightWithDp);
                params.put("safe_top", String.valueOf(notchHeightWithPx));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("token", LeLanConfig.login_token);

        // putAll runs after every fixed key, so a trans_info key such as token overrides the value
        // set above.
        if (infos != null) {
            //合并h5传入的信息，例如：CMS页面id
            params.putAll(infos);
        }

        //params转化为 a=123&b=456&c=789的字符串
        String paramString = AssetsUtils.getInstance().stringSplicing(params);

        // SERVER_TYPE 2002 picks the develop hosts, and any other value picks the formal ones;
        // within each, page decides CMS versus index. Example: page "help" on 2002 gives
        // HOST_H5_SERVER_YYJL_CMS_DEVELOP followed by the query string.
        if (LeLanCode.SERVER_TYPE == 2002) {
            if (!TextUtils.isEmpty(page) && !"index".equals(page)) {
                fullUrl = WebServerApi.HOST_H5_SERVER_YYJL_CMS_DEVELOP + paramString;
            } else {
                fullUrl = WebServerApi.HOST_H5_SERVER_YYJL_DEVELOP + paramString;
            }
        } else {
            if (!TextUtils.isEmpty(page) && !"index".equals(page)) {
                fullUrl = WebServerApi.HOST_H5_SERVER_YYJL_CMS_FORMAL + paramString;
            } else {
                fullUrl = WebServerApi.HOST_H5_SERVER_YYJL_FORMAL + paramString;
            }
        }
        webView.loadUrl(fullUrl);
        DebugAppendLogHelper.appendDebugLog(new StringBuilder("AccountCenter initView FullUrl = "), fullUrl);
    }

    private static class JsCallback implements ValueCallback<String> {
        @Override
        public void onReceiveValue(String value) {

        }
    }

    //根据js代码特定方法把微信code执行到对应页面
    public static void postWxCodeToWeb(String code) {
        // Does nothing when no page is alive or when code is empty.
        if (webView != null && !TextUtils.isEmpty(code)) {
            // JSONObject.quote turns the code into an escaped, double-quoted JS string literal, so
            // abc runs as SDKApi.receive("abc"). JsCallback discards the script's return value.
            webView.evaluateJavascript("javascript:SDKApi.receive(" + JSONObject.quote(code) + ")",
                    new JsCallback());
        }
    }

    private void startAlipayActivity(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish plays the slide-out animation, matching the slide-in animation set
        // in onCreate.
        overridePendingTransition(0, ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_out"));
    }

    @Override
    public Resources getResources() {
        // On tablets, every resource lookup first adjusts density through AutoSizeCompat: 845 when
        // screen_orientation is 1002, otherwise 480. Phones get the resources unchanged.
        if (Util.isTablet) {
            if (LeLanConfig.screen_orientation == 1002) {
                AutoSizeCompat.autoConvertDensity(super.getResources(), 845, false);
            } else {
                AutoSizeCompat.autoConvertDensity(super.getResources(), 480, false);
            }
        }
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                ResourceUtil.getLayoutId(mContext, "lelangf_activity_account_center"),
                null);
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        // Locks portrait on every API level except 26 (O), where the orientation is left as
        // declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(view);
        StBarUtil.setOccupationHeight(this, null, true);

        try {
            // Must run after setContentView, because initView looks up the "account_center"
            // container in that layout.
            initView();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        Log.e(TAG, "onDestroy: 销毁方法被调用");
        if (ownWebView != null) {
            // Loading a blank page first stops the current content before the view is destroyed.
            ownWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            ownWebView.setTag(null);
            ownWebView.clearHistory();
            ((ViewGroup) ownWebView.getParent()).removeView(ownWebView);
            ownWebView.destroy();
            // Clears the static reference only while it still points at this page, so a newer page
            // stays reachable from postWxCodeToWeb.
            if (webView == ownWebView) {
                webView = null;
            }
            ownWebView = null;
        }
        // Restores the global density that getResources adjusted on tablets.
        AutoSize.autoConvertDensityOfGlobal(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies global density whenever the activity returns to the foreground.
        AutoSize.autoConvertDensityOfGlobal(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            // parseResult turns a cancelled or empty result into null, which tells the page that
            // nothing was picked.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                // The page gets null unless the picker returned RESULT_OK with data.
                mUploadMessage.onReceiveValue(intent == null || resultCode != RESULT_OK ? null : intent.getData());
                mUploadMessage = null;
            }
        }

        // Every result, including the two picker codes, is also passed to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
}
