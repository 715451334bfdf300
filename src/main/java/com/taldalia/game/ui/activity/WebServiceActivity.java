/*
 * Shows an H5 page inside a WebView that is built at runtime, with optional top and bottom
 * navigation bars and a JavaScript bridge to the SDK. onCreate reads the intent extras, applies
 * the screen-density and orientation settings, inflates the layout and then calls initView.
 * initView picks one of three ways to build the URL. The authentication flag builds a real-name
 * page URL from common device and account parameters. A json_params extra builds a full parameter
 * set that includes channel, role and pass-through values. Otherwise loadUrl, or a default help
 * host, is loaded as is. File-chooser callbacks stored by the chrome client are answered in
 * onActivityResult, and onDestroy tears the WebView down.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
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
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.ConvertUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NavigationUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.notchfit.ScreenUtil;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

public class WebServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initView; it stays null if constructing MyWebView throws, which is why the button
     * handlers check it, and onDestroy sets it back to null.
     */
    private MyWebView webView;
    /**
     * Taken from the "loadWebViewLink" extra; initView may rewrite its safe_top query value or
     * replace an empty value with the default help host.
     */
    private String loadUrl;
    private Activity activity;
    private Context mContext;
    private RelativeLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private RelativeLayout mRlBack;
    private RelativeLayout mRlForward;
    private RelativeLayout mRlRefresh;
    private RelativeLayout mRlQuit;
    private TextView mTvTitle;
    private ImageView mImageForward;
    private JavaMethod javaMethod;
    private static final String TAG = "AccountCenter";
    /**
     * The URL actually passed to loadUrl, kept so it can be logged; it stays "" if initView
     * returns before loading.
     */
    private String fullUrl;
    private FrameLayout accountCenterLayout;
    /**
     * Stays true unless the "navigation" extra is present and is not "1"; together with
     * isLandscape it decides whether safe_top is sent.
     */
    private boolean hasNavigation;//是否显示导航栏
    /**
     * Read only on the json_params path and converted with ConvertUtils.pxToDp before it goes into
     * a URL; 0 means no safe_top is added.
     */
    private int notchHeight;//安全区域的高度 px
    /**
     * Set only in onCreate and only when the API level is not O; on O it keeps its default of
     * false.
     */
    private boolean isLandscape;
    /**
     * From the "page" extra; it is used only as "my", which adds page=my when the default help
     * host is chosen.
     */
    private String page;

    //是否显示实名认证页面
    private boolean isAuthentication;

    /**
     * Single-Uri callback stored by the openFileChooser variants and answered under
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-Uri callback from onShowFileChooser, answered under REQUEST_SELECT_FILE; a non-null
     * value means a chooser request is still waiting.
     */
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;

    //游戏透传参数
    private HashMap<String, String> infos = new HashMap<>();


    /**
     * Both context fields point at this instance, so they are usable as soon as the activity
     * exists. The flags start at their no-navigation-override values, and infos is replaced with a
     * fresh empty map.
     */
    public WebServiceActivity() {
        mContext = this;
        activity = this;
        fullUrl = "";
        hasNavigation = true;
        notchHeight = 0;
        isLandscape = false;
        page = "";
        isAuthentication = false;
        infos = new HashMap<String, String>();
    }


    /**
     * Runs once from onCreate after the layout is set. It shows or hides the bars, creates the
     * WebView and wires the buttons, then configures the settings and clients. Finally it loads
     * exactly one URL through one of three branches, each of which returns or ends the method.
     */
    private void initView() {
        mTopLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "top_layout"));
        mBottomLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "bottom_layout"));
        String navigation = getIntent().getStringExtra("navigation");
        // An empty or missing extra, or "1", keeps both bars. Any other value, for example "0",
        // hides them and tells StBarUtil not to reserve status-bar height.
        if (!TextUtils.isEmpty(navigation) && !"1".equals(navigation)) {
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
            hasNavigation = false;
            StBarUtil.setOccupationHeight(this, null, false);
        } else {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
            hasNavigation = true;
            StBarUtil.setOccupationHeight(this, null, true);
        }

        accountCenterLayout = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "account_center"));;

        // Catching Throwable means errors as well as exceptions from view construction close the
        // activity before any listener or setting refers to the WebView.
        try {
            webView = new MyWebView(this);
        } catch (Throwable th) {
            finish();
            return;
        }
        // JavaMethod receives the WebView; it supplies the WebViewClient set below and is exposed
        // to page scripts under the name "android".
        javaMethod = new JavaMethod(this, webView);
        mRlBack = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_arrow_left"));
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first steps through WebView history, and the activity closes only when
                // there is nothing to go back to.
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        mRlForward = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_arrow_right"));
        mRlForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    // Forward does nothing when there is no forward history.
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            }
        });

        mRlRefresh = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_refresh"));
        mRlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            }
        });

        mRlQuit = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_quit"));
        mRlQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
        mImageForward = (ImageView) findViewById(ResourceUtil.getId(mContext, "image_forward"));
        // All settings are applied before any loadUrl call in this method, so the first page
        // already uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setSupportZoom(true); //支持缩放,默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若上面是false，则该WebView不可缩放，这个不管设置什么都不能缩放。
        webSettings.setUseWideViewPort(true); //扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true); //自适应屏幕
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true); //设置支持DOMStorage，localstorage前端页面本地数据存储必须打开。
        // A text zoom of 100 keeps page text at its designed size whatever the system font scale.
        webView.getSettings().setTextZoom(100); //固定webView字体大小，不随系统字体大小改变
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //MIXED_CONTENT_COMPATIBILITY_MODE 以兼容模式统一处理http与https混合加载。

        webView.setWebViewClient(javaMethod.getWebViewClient());

        // This chrome client keeps the title bar in sync and routes page file inputs to a system
        // chooser.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                LeLanLog.e("title:" + s);

                // The forward icon is switched to the white drawable once forward history exists;
                // nothing here switches it back.
                if (WebServiceActivity.this.webView.canGoForward()) {
                    mImageForward.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_white_arrow_forward_icon"));
                }
                // 有的时候页面头部title为空，则获取到的title为url地址
                if (  !TextUtils.isEmpty(s) &&
                        !s.startsWith("https://") &&
                        !s.startsWith("http://")){
                    mTvTitle.setText(s);
                }
            }

            // A pending multi-Uri callback is completed with null before being replaced, so an
            // earlier file input is not left waiting. Returning true promises that
            // onActivityResult will answer. When no chooser activity exists, the callback is
            // cleared and false is returned.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


        });


        // The bridge is added before any loadUrl call below, so scripts on the first page can
        // already call JavaMethod as window.android.
        webView.addJavascriptInterface(javaMethod, "android");
        // The WebView lives inside the account_center frame; onDestroy removes it from this
        // parent.
        accountCenterLayout.addView(this.webView);
        // The authentication branch ignores both loadUrl and json_params and always opens the
        // self-help real-name page on the H5 server host.
        if (isAuthentication) {
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            HashMap<String, String> param = new HashMap<>();
            /**公共参数**/
            param.put("project_id", commonParameter.getProjectId());//项目id
            param.put("app_id", commonParameter.getAppId());//应用id
            param.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));//设备标识 (设备唯一标识)
            param.put("sdk_ver", commonParameter.getSdkVer());//游戏SDK版本号
            // The timestamp is in whole seconds, for example 1234567 ms becomes "1234".
            param.put("ts", System.currentTimeMillis() / 1000 + "");//系统时间
            // A config value of 0 means "not set", so the id is read through Util instead; a
            // config value of 7 is sent as "7".
            param.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id));
            param.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));
            param.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            param.put("os_ver", SystemUtil.getSystemVersion());//系统版本
            param.put("is_sdk", "1");
            param.put("sdk_dev", "android");//当前sdk_dev的类型
            param.put("source_mod", "sdk");//当前模块的唯一标识

            param.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));//运营商
            param.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));//网络制式
            param.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));//mac

            param.put("token", LeLanConfig.login_token);//登录验证
            param.put("page", "self-help-real-name");//h5名称

            // The spliced query string is appended straight after the host constant; unlike the
            // json_params branch, no "?" is inserted here.
            String paramUrl = AssetsUtils.getInstance().stringSplicing(param);
            String h5Url;
            // A SERVER_TYPE of 2002 selects the develop host constant, and every other value
            // selects the formal one.
            if (LeLanCode.SERVER_TYPE == 2002) {
                h5Url = WebServerApi.HOST_H5_SERVER_DEVELOP;
            } else {
                h5Url = WebServerApi.HOST_H5_SERVER_FORMAL;
            }
            fullUrl = h5Url + paramUrl;
            webView.loadUrl(fullUrl);
            LeLanLog.i("AccountCenter initView FullUrl = " + fullUrl);
            return;
        }
        // The json_params branch runs when the extra is non-empty, whether or not it parses as
        // JSON.
        String params = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(params)) {
            JSONObject json = null;
            try {
                json = new JSONObject(params);
                // Each key except "page" and "url" is copied into infos as a string via optString.
                // A failing key is printed and skipped. If the whole parse fails, json stays null,
                // infos may be partly filled, and the URL is still built.
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String value = json.optString(key);
                        if (!key.equals("page") && !key.equals("url")) {
                            infos.put(key, value);
                        }
                    } catch (Exception e) {
                        System.out.println("游戏透传，异常=" + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Later puts override earlier ones with the same key, so for example channel_id is
            // written twice and the value from the later put is kept.
            HashMap<String, String> param = new HashMap<>();
            /**公共参数**/
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            param.put("project_id", commonParameter.getProjectId());//项目id
            param.put("app_id", commonParameter.getAppId());//应用id
            param.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));//设备标识 (设备唯一标识)
            param.put("sdk_ver", commonParameter.getSdkVer());//游戏SDK版本号
            param.put("ts", System.currentTimeMillis() / 1000 + "");//系统时间
            param.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id));
            param.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));
            param.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            param.put("os_ver", SystemUtil.getSystemVersion());//系统版本
            param.put("is_sdk", "1");
            param.put("sdk_dev", "android");//当前sdk_dev的类型
            param.put("source_mod", "sdk");//当前模块的唯一标识



            param.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));//运营商
            param.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));//网络制式
            param.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));//mac

            /**
             * 以下是可变参数
             */

            notchHeight = ScreenUtil.getNotchHeight(this);

            System.out.println("safe_top=" + ScreenUtil.getNotchHeight(this));
            // safe_top is only added when the bars are hidden, the config is not landscape and a
            // notch height was measured. The value is given in dp rather than px.
            if (!hasNavigation && !isLandscape) { // 如果全屏且竖屏，则将安全区域高度传递到页面
                if (notchHeight != 0) { // 如果安全区域高度不等于0则证明有异形屏
                    param.put("safe_top", String.valueOf(ConvertUtils.pxToDp(notchHeight)));

                    // 替换或追加url中的safe_top参数
                    if (!TextUtils.isEmpty(loadUrl) && loadUrl.contains("?")) {
                        // When loadUrl already has a query, the parameter map below is not
                        // appended, so safe_top has to be written into loadUrl itself. An existing
                        // value is replaced while the other keys stay in order, for example
                        // "p?x=1&safe_top=9" keeps x=1 and gets the new safe_top. Because each
                        // name is appended once with its first value, "p?x=1&x=2" ends up as
                        // "p?x=1".
                        Uri uri = Uri.parse(loadUrl);
                        String param_safe_top = uri.getQueryParameter("safe_top");
                        Uri.Builder builder = uri.buildUpon();
                        if (!TextUtils.isEmpty(param_safe_top)) {
                            builder.clearQuery();
                            Set<String> strings = uri.getQueryParameterNames();
                            for (String key : strings) {
                                if (key.equals("safe_top")) {
                                    builder.appendQueryParameter(key, String.valueOf(ConvertUtils.pxToDp(notchHeight)));
                                } else {
                                    builder.appendQueryParameter(key, uri.getQueryParameter(key));
                                }
                            }
                            loadUrl = builder.build().toString();
                        } else {
                            builder.appendQueryParameter("safe_top", String.valueOf(ConvertUtils.pxToDp(notchHeight)));
                            loadUrl = builder.build().toString();
                        }
                    }
                }
            }

            try {
                // The default help host is only used when no link was passed, and page=my is only
                // added in that case.
                if (TextUtils.isEmpty(loadUrl)) {
                    if (LeLanCode.SERVER_TYPE == 2002) {
                        loadUrl = WebServerApi.HOST_H5_HELP_DEVELOP;
                    } else {
                        loadUrl = WebServerApi.HOST_H5_HELP_FORMAL;
                    }
                    // 判断用户中心的地址
                    if (!TextUtils.isEmpty(page) && page.equals("my")) {
                        param.put("page", "my");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A true "notLoginStatue" in the JSON sends an empty token. When JSON parsing failed,
            // json is null and the login token is sent.
            if (json != null && json.optBoolean("notLoginStatue")) {
                param.put("token", "");
            } else {
                param.put("token", LeLanConfig.login_token);
            }
            try {
                // channel_id is written again here, and this time the JSON fallback is read
                // through the SDK-wide context rather than this activity.
                param.put("os_type", SystemUtil.getSystemVersion());//系统版本
                param.put("client_version", SystemUtil.getVersionName(this));//客户端版本
                param.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) : LeLanConfig.channel_id));//渠道id
                param.put("source", "2");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // If any lookup throws, the exception is swallowed and only the rh_ keys already
                // put are kept.
                param.put("rh_channel", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TaldaLia_Channel"));
                param.put("rh_sub_channel", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TaldaLia_Sub_Channel"));
                param.put("rh_channel_master_id", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TaldaLia_Channel_Dealer_Id"));
                param.put("rh_channel_master_sdk_name", SDKTools.getInstance().getAppointParams(LeLanSDK.getInstance().getContext(), "TaldaLia_Channel_Dealer"));
            } catch (Exception e) {

            }

            //查看游戏是否有角色信息
            try {
                // Role fields are only sent when a role id exists; act_id and server_id are added
                // on their own conditions. An exception part way through keeps the keys added
                // before it and drops the rest.
                if (LeLanSDK.getInstance().getRoleInfoBean() != null && !TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    param.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    param.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    param.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    param.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        param.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        param.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //游戏透传参数
            try {
                if (infos != null) {
                    // Pass-through values go in last, so they overwrite SDK values with the same
                    // key; for example {"token":"x"} in the JSON sends token=x.
                    param.putAll(infos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String paramUrl = AssetsUtils.getInstance().stringSplicing(param);
            LeLanLog.i("WebServiceActivity，urlparams=" + paramUrl);
            LeLanLog.i("");
            // 当loadUrl本身含有？号时，不再拼接参数
            if (loadUrl.contains("?")) {
                fullUrl = loadUrl;
            } else {
                fullUrl = loadUrl + "?" + paramUrl;
            }
            webView.loadUrl(fullUrl);
            LeLanLog.i("AccountCenter initView FullUrl = " + fullUrl);
            return;
        }

        // Reached when there is neither authentication nor JSON. onCreate guarantees that page or
        // loadUrl is set, so a call with only page loads the default help host without any
        // parameters on this branch.
        if (TextUtils.isEmpty(loadUrl)) {
            loadUrl = LeLanCode.SERVER_TYPE == 2002 ? WebServerApi.HOST_H5_HELP_DEVELOP : WebServerApi.HOST_H5_HELP_FORMAL;
        }
        fullUrl = loadUrl;
        webView.loadUrl(fullUrl);
        LeLanLog.i("AccountCenter initView FullUrl = " + fullUrl);

    }


    //抽取跳转
    private void startAlipayActivity(String url) {
        // The URL is parsed as an intent: URI, marked BROWSABLE and stripped of any explicit
        // component, so the system resolves the target by its action and data. This activity then
        // closes. Any parse or launch failure is only printed, and the activity stays open.
        try {
            Intent intent;
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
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

    /**
     * Every finish call in this class passes through here, so each way of closing plays the
     * bottom-out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_out"));

    }

    /**
     * The order matters: density and orientation are set before the layout is inflated, and the
     * extras are read before initView uses loadUrl, page and isAuthentication.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // AutoSize conversion with a base width of 845 is skipped only in one combination:
        // landscape config, API above 28, an input method id containing the listed string, and a
        // system version above 6. Every other case converts.
        if (LeLanConfig.screen_orientation == 1002 && Build.VERSION.SDK_INT > 28 && SystemUtil.getInputMethod(this).contains("nemu-vinput") && SystemUtil.getSystemVersionInteger() > 6) {
        } else {
            AutoSize.autoConvertDensity(this,845.0f,false);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        // On API level O, orientation is neither requested nor recorded. On every other level,
        // isLandscape follows the config but portrait is still requested, so isLandscape only
        // affects whether safe_top is sent.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                // 横屏逻辑处理
                Log.e(TAG, "onCreate: 横屏");
                isLandscape = true;
            } else if (LeLanConfig.screen_orientation == 1001) {
                // 竖屏逻辑处理
                Log.e(TAG, "onCreate: 竖屏");
                isLandscape = false;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The layout has to be set before initView, because initView finds every view and the
        // WebView container by id.
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_service"), null));
        // 接受跳转的url地址
        loadUrl = getIntent().getStringExtra("loadWebViewLink");
        System.out.println("loadUrl=" + loadUrl);
        isAuthentication = getIntent().getBooleanExtra("is_authentication_show", false);
        page = getIntent().getStringExtra("page");
        // With no page, no link and no authentication flag, there is nothing to load, so the
        // activity closes right away.
        if (TextUtils.isEmpty(page) && TextUtils.isEmpty(loadUrl) && !isAuthentication) {
            finish();
            return;
        }
        // Any exception from initView, or from hiding the system bars, closes the activity instead
        // of leaving a half-built screen.
        try {
            initView();
            NavigationUtils.hideBottomUIMenu(activity);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁方法被调用");
        // 加载null内容
        if (webView != null) {
            // Loading an empty page, clearing history and detaching the view happen before
            // destroy. The view must still have a parent here, or the cast and removeView would
            // fail.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // 清除历史记录
            webView.setTag(null);
            webView.clearHistory();
            // 从父容器中移除
            ((ViewGroup) webView.getParent()).removeView(webView);
            // 销毁WebView
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // After super.onDestroy, the global density is restored, undoing the per-activity AutoSize
        // conversion applied in onCreate.
        AutoSize.autoConvertDensityOfGlobal((Activity)activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Each pending chooser callback is completed once and then cleared, so a new file request
        // can start. The result is always forwarded to LoginUtils afterwards, whatever the request
        // code.
        if (requestCode == REQUEST_SELECT_FILE) {

            if (uploadMessage == null)
                return;

            // parseResult yields null when the user cancels, which tells the page that no file was
            // chosen.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                // A cancelled result or a missing intent sends null; otherwise the single picked
                // Uri is sent.
                mUploadMessage.onReceiveValue(intent == null || resultCode != RESULT_OK ? null : intent.getData());
                mUploadMessage = null;
            }
        }

        //登录回调
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
}
