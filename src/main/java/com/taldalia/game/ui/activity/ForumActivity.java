/*
 * Shows the game community page in a WebView for a logged-in user, and lets that page pick files
 * and close itself. onCreate sets the orientation and layout. initview then builds the page URL
 * from the intent's json_params extra, the login token and the current role, and loads it. File
 * picks happen in two steps: the chrome client stores a pending callback in uploadMessage or
 * uploadMessageAboveL and launches a chooser, and onActivityResult later hands the chosen Uri or
 * Uris to whichever callback is set and clears it. The page's JavaScript can call
 * getParamsFromInterface to finish the activity.
 */
package com.taldalia.game.ui.activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends BaseActivity {
    private static final String TAG = "ForumActivity";
    private Context mContext = ForumActivity.this;
    private WebView mWebForum;

    /**
     * Pending single-Uri callback from the openFileChooser overloads; it is non-null only between
     * launching the chooser and the matching onActivityResult.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-Uri callback from onShowFileChooser, with the same lifetime as uploadMessage;
     * when both are set, this one is answered first.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code that marks chooser results in onActivityResult; a result with any other code
     * cancels whatever callback is pending.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 101;


    private void initview() {
        // Without a login token there is nothing to load, so the activity closes before any
        // WebView setup is done.
        if (TextUtils.isEmpty(LeLanConfig.login_token)) {
            finish();
            return;
        }

        mWebForum = findViewById(ResourceUtil.getId(mContext, "forum_web"));
        WebSettings webSettings = mWebForum.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The later setBlockNetworkImage(false) call wins, so network images end up being loaded.
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebForum.getSettings().setTextZoom(100);
        // Compatibility mode lets a secure page load some insecure subresources, such as images,
        // instead of blocking all of them.
        mWebForum.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebForum.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same WebView and reported as handled, so
                // links never leave the activity.
                view.loadUrl(url);
                return true;
            }
        });

        mWebForum.setWebChromeClient(new WebChromeClient() {
            //扩展浏览器上传文件
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                // These openFileChooser overloads carry no @Override because the public
                // WebChromeClient does not declare them; each one keeps the single-Uri callback
                // for onActivityResult and opens the same chooser.
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                uploadMessage = uploadMsg;
                openImageChooserActivity();
            }

            // Returning true tells the WebView that the callback will be answered later, so
            // onActivityResultAboveL or the cancel branch of onActivityResult must call it exactly
            // once.
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        Map<String, Object> params = new HashMap<>();
        // Extras arrive as one JSON object, and each key except page and url is copied as a
        // string. A failure reading one value skips only that key, while text that does not parse
        // leaves the map without any extras.
        String json_params = getIntent().getStringExtra("json_params");
        if (!TextUtils.isEmpty(json_params)) {
            try {
                JSONObject jsonObject = new JSONObject(json_params);
                Iterator<String> iterators = jsonObject.keys();
                while (iterators.hasNext()) {
                    String key = iterators.next();
                    String value;
                    try {
                        value = jsonObject.getString(key);
                        if (key.equals("page") || key.equals("url")) {
                            continue;
                        }
                        params.put(key, value);
                    } catch (JSONException e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 拼接参数
         */
        params.put("token", LeLanConfig.login_token);
        // These fixed keys, like the token above them, are written after the extras, so they
        // replace any extra with the same name.
        params.put("isSdk", "1");
        params.put("sdkDevice", "android");

        try {
            // Role fields are added only once a role id is set. Any exception in these lookups is
            // printed, and the page still loads with whatever fields were added before it.
            if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                params.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                params.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                params.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                params.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());

                // act_id is sent only when isRedAct is true; server_id is sent only when it is
                // non-empty.
                if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                    params.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                }
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                    params.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String stringurl = AssetsUtils.getInstance().stringSplicing(params);
        String url;
        // SERVER_TYPE 2002 selects the development community host, and any other value selects the
        // formal one. The project id from XML sits between the host and the query, so project id 7
        // gives host + "7/?" + query.
        if (LeLanCode.SERVER_TYPE == 2002) {
            url = WebServerApi.HOST_H5_COMMUNITY_DEVELOP + Util.getIntDataFromXML(mContext, "LeLanProjectId") + "/?" + stringurl;
        } else {
            url = WebServerApi.HOST_H5_COMMUNITY_FORMAL + Util.getIntDataFromXML(mContext, "LeLanProjectId") + "/?" + stringurl;
        }
        // the query string carries the login token, so only the address part is logged
        LeLanLog.w(url.split("\\?")[0]);
        mWebForum.loadUrl(url);

        // Pages reach AndroidJS through the name android.
        mWebForum.addJavascriptInterface(new AndroidJS(), "android");
        mWebForum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While there is history, both the down and up events of Back are consumed, but
                // only the down event steps back, so one press moves back one page. With no
                // history, Back falls through to the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && mWebForum.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mWebForum.goBack();
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Answers the multi-Uri callback. A cancel or an empty intent yields null, and a ClipData
     * selection yields one Uri per item. A data string, when present, replaces that list, so two
     * clip items plus a data string give a one-element array. The callback is cleared so it cannot
     * be answered twice.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }

        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Opens a system chooser for any openable content type; the pick comes back to
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Bridge object exposed to page JavaScript; its methods are called on a WebView background
     * thread, not on the UI thread.
     */
    public final class AndroidJS {
        @JavascriptInterface
        public void getParamsFromInterface(String message) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                // Only the action ClosePage closes the activity. A missing action reads as an
                // empty string and is ignored, while text that is not JSON also closes the page.
                String action = jsonObject.optString("action");
                if ("ClosePage".equals(action)) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For chooser results the multi-Uri callback takes precedence. The single-Uri callback
        // gets the intent data only on RESULT_OK, and null otherwise.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing is pending, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            // A result for any other request code cancels whichever callback is pending by
            // answering null, so the page is not left waiting.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_forum"), null);

        // On API 26 no orientation is requested. Otherwise config 1002 requests sensor landscape
        // and 1001 requests portrait, and any other value leaves the orientation as it is.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {//横屏
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {//竖屏
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // initview must run after setContentView because it looks up forum_web in this layout.
        setContentView(view);
        initview();
    }

}
