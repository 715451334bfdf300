/*
 * Shows a web page in a portrait activity that slides in from the bottom, with optional top and
 * bottom bars for back, forward, refresh and close. The caller passes the page address in the
 * "loadWebViewLink" extra. When a "json_params" extra is present, device, app, channel, login and
 * role values are gathered into a map, the caller's own keys are laid over them, and the joined
 * string is appended as the query. A shared JavaMethod object supplies the WebViewClient and is
 * exposed to page scripts, while an anonymous WebChromeClient handles titles and file picking.
 * File-chooser callbacks are held in fields from the launch of the picker until onActivityResult
 * answers them and clears them.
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
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.debug.DebugAppendLogHelper;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one WebView, created in initView and torn down in onDestroy; the navigation
 * bars use their own anonymous listeners.
 */
public class WebServiceTwoActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "AccountCenter";
    private Context mContext = this;
    /**
     * Pending callback from onShowFileChooser; it is kept until onActivityResult receives
     * REQUEST_SELECT_FILE, then answered and set back to null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * The two request codes keep the chooser paths apart in onActivityResult: 100 for the Uri[]
     * callback and 2 for the single-Uri callback in mUploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    private final static int FILECHOOSER_RESULTCODE = 2;
    private ValueCallback<Uri> mUploadMessage;
    private MyWebView webView;
    private FrameLayout accountCenterLayout;

    private String loadUrl;
    /**
     * Caller-supplied query values from json_params, minus "page" and "url"; they are merged last,
     * so they override SDK values with the same name.
     */
    private HashMap<String, String> infos = new HashMap<>();

    private JavaMethod javaMethod;

    /**
     * The address actually loaded, with or without the query string, kept for the debug log.
     */
    private String fullUrl = "";

    private RelativeLayout mTopLayout, mRlBack, mRlForward, mRlRefresh, mRlQuit;
    private LinearLayout mBottomLayout;
    private TextView mTvTitle;
    private ImageView mImageForward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is looked up by name at runtime through ResourceUtil, so it must exist under
        // that name in the app's resources.
        View inflate = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_service"), null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This enter animation is paired with the exit animation set in finish().
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);
        // Orientation is locked to portrait on every API level except 26, where the requested
        // orientation is left as it is.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(inflate);
        StBarUtil.setOccupationHeight(this, null, true);
        //链接为空时直接关闭
        loadUrl = getIntent().getStringExtra("loadWebViewLink");
        // An absent or empty link closes the activity before any view setup, so initView can rely
        // on loadUrl being non-empty.
        if (TextUtils.isEmpty(loadUrl)) {
            finish();
            return;
        }
        // Any exception while building the page closes the activity instead of leaving it half set
        // up.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void initView() {
        mTopLayout = findViewById(ResourceUtil.getId(mContext, "top_layout"));
        mBottomLayout = findViewById(ResourceUtil.getId(mContext, "bottom_layout"));

        // Both bars show when the "navigation" extra is 1 or missing, since the default is 1; any
        // other value hides both.
        if (getIntent().getIntExtra("navigation", 1) == 1) {
            mTopLayout.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        } else {
            mTopLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        accountCenterLayout = findViewById(ResourceUtil.getId(mContext, "account_center"));
        // Building a WebView can fail at runtime; any Throwable closes the activity, and webView
        // stays null, which onDestroy checks.
        try {
            webView = new MyWebView(this);
        } catch (Throwable e) {
            finish();
            return;
        }
        // JavaMethod receives this WebView and later supplies both its WebViewClient and the
        // script interface, so it must exist before either is set.
        javaMethod = new JavaMethod(this, webView);
        //WebView的返回键
        mRlBack = findViewById(ResourceUtil.getId(mContext, "rl_arrow_left"));
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the page history first and only closes the activity when there is
                // nothing left to go back to.
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else finish();
                } else {
                    finish();
                }
            }
        });
        mRlForward = findViewById(ResourceUtil.getId(mContext, "rl_arrow_right"));
        mRlForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    // Forward does nothing when there is no forward history.
                    if (webView.canGoForward()) {
                        webView.goForward();
                    }
                }
            }
        });

        mRlRefresh = findViewById(ResourceUtil.getId(mContext, "rl_refresh"));
        mRlRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && webView != null) {
                    webView.reload();
                }
            }
        });

        mRlQuit = findViewById(ResourceUtil.getId(mContext, "rl_quit"));
        mRlQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = findViewById(ResourceUtil.getId(mContext, "tv_title"));
        mImageForward = findViewById(ResourceUtil.getId(mContext, "image_forward"));

        WebSettings webSettings = webView.getSettings();
        //支持DOM数据存储（LocalStorage和SessionStorage）
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        //设置WebView开启js弹窗功能，否则无法弹出对话框
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //开启应用缓存
        webSettings.setAppCacheEnabled(true);
        //支持DOM数据存储（LocalStorage和SessionStorage）
        webSettings.setDomStorageEnabled(true);
        //设置文本缩放比例
        webView.getSettings().setTextZoom(100);
        //开启混合模式
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Page navigation handling comes from JavaMethod's client, not from this activity.
        webView.setWebViewClient(javaMethod.getWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LeLanLog.e("title:" + title);
                // The forward icon switches to the white version once forward history exists;
                // nothing here switches it back.
                if (webView.canGoForward()) {
                    mImageForward.setBackgroundResource(ResourceUtil.getDrawableId(mContext, "lelangf_white_arrow_forward_icon"));
                }
                // Empty titles and titles that start like http or https addresses are ignored, so
                // the header keeps its previous text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("https://") && !title.startsWith("http://")) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // create an intent object and assign it the fileChooserParams Intent object
                if (uploadMessage != null) {
                    // A request still open from an earlier call is answered with null first, so it
                    // is not left waiting when the new callback replaces it.
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // createIntent builds the picker intent from the accept types and options the page
                // asked for.
                Intent intent = fileChooserParams.createIntent();
                try {
                    //startActivityForResult, which fires the Intent Object
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the intent, the callback is dropped and false tells
                    // WebView that this client did not show a chooser.
                    uploadMessage = null;
                    Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            //为WebView添加文件上传功能
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                // Each openFileChooser overload stores a single-Uri callback in mUploadMessage and
                // opens an image-only picker under FILECHOOSER_RESULTCODE, which onActivityResult
                // answers.
                mUploadMessage = valueCallback;
                Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                chooseIntent.setType("image/*");
                WebServiceTwoActivity.this.startActivityForResult(
                        Intent.createChooser(chooseIntent, "File Browser"),
                        FILECHOOSER_RESULTCODE);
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
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });

        // This is registered before loadUrl below, because an added interface only becomes visible
        // to scripts on the next page load; pages reach it through the name "android".
        webView.addJavascriptInterface(javaMethod, "android");

        // The WebView is attached to the container before loading, and onDestroy later removes it
        // from this same parent.
        accountCenterLayout.addView(webView);

        String json_params = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(json_params)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json_params);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        String s = jsonObject.getString(key);
                        // Worked example: {"page":"a","url":"b","uid":"7"} leaves only uid=7 in
                        // infos. A key whose value getString rejects is skipped on its own without
                        // ending the loop.
                        if (!key.equals("page") && !key.equals("url"))
                            infos.put(key, s);
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
                // A malformed json_params string still leads to the query path below, just without
                // passthrough values.
                e.printStackTrace();
            }
            HashMap<String, String> adParamsHashMap = new HashMap<>();
            CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
            adParamsHashMap.put("project_id", commonParameter.getProjectId());
            adParamsHashMap.put("app_id", commonParameter.getAppId());
            adParamsHashMap.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            adParamsHashMap.put("sdk_ver", commonParameter.getSdkVer());  // SDK版本号
            // The timestamp is in whole seconds, so 98765 ms becomes 98.
            adParamsHashMap.put("ts", (System.currentTimeMillis() / 1000) + "");
            // A configured id of 0 means unset, so the id is read through Util from JSON instead;
            // otherwise the configured value is used as text.
            adParamsHashMap.put("ad_channel_id", LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) + "" : LeLanConfig.ad_channel_id + "");
            adParamsHashMap.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) + "" : LeLanConfig.channel_id + "");
            adParamsHashMap.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());  // 设备型号
            adParamsHashMap.put("os_ver", SystemUtil.getSystemVersion());  // 系统版本号
            adParamsHashMap.put("is_sdk", "1");
            adParamsHashMap.put("sdk_dev", "android");
            adParamsHashMap.put("source_mod", "sdk");
            adParamsHashMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
            adParamsHashMap.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
            adParamsHashMap.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

            adParamsHashMap.put("token", LeLanConfig.login_token);

            // These values sit in their own try, so a failure here does not stop the role fields
            // or the load. channel_id is written again here by the same rule, using the SDK
            // context.
            try {
                adParamsHashMap.put("os_type", SystemUtil.getSystemVersion());
                adParamsHashMap.put("client_version", SystemUtil.getVersionName(this));
                adParamsHashMap.put("channel_id", LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) + "" : LeLanConfig.channel_id + "");
                adParamsHashMap.put("source", "2");
            } catch (Exception e) {
            }

            try {
                //角色信息
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    adParamsHashMap.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    adParamsHashMap.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    adParamsHashMap.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    adParamsHashMap.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());
                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        adParamsHashMap.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId()))
                        adParamsHashMap.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //透传参数
                if (infos != null) adParamsHashMap.putAll(infos);

            } catch (Exception e) {
            }

            String urlJoin = AssetsUtils.getInstance().stringSplicing(adParamsHashMap);
            fullUrl = loadUrl + "?" + urlJoin;
            webView.loadUrl(fullUrl);
        } else {
            // Without json_params, the link is loaded unchanged and no device or role data is
            // appended.
            fullUrl = loadUrl;
            webView.loadUrl(loadUrl);
        }

        DebugAppendLogHelper.appendDebugLog(new StringBuilder("AccountCenter initView FullUrl = "), fullUrl);

    }

    @Override
    public void onClick(View v) {

    }

    private void startAlipayActivity(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish(), when the pending transition
        // applies; it mirrors the enter animation in onCreate.
        overridePendingTransition(0, ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_out"));
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁方法被调用");

        if (webView != null) {
            // The current page is first replaced with an empty one and the history cleared, before
            // the view is detached.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setTag(null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView); // 释放必须从真实孩子中移除视图
            // destroy comes only after removal from the parent. The field is then nulled, so
            // button handlers that still fire see no WebView.
            webView.destroy();
            webView = null;
        }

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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with REQUEST_SELECT_FILE go to the Uri[] callback; parseResult gives null when
        // the pick was cancelled, which tells the page nothing was chosen.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null)
                return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage != null) {
                // A cancelled result or missing data is answered with null. Either way the
                // callback is cleared, so it is answered only once.
                mUploadMessage.onReceiveValue(data == null || resultCode != RESULT_OK ? null : data.getData());
                mUploadMessage = null;
            }
        }
        // Every result, whether from a chooser or not, is also passed on to LoginUtils.
        LoginUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
