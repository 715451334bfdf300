/*
 * Hosts an account management web page in a WebView that is created in code and placed in the
 * layout's container. onCreate locks portrait, clears fullscreen, sets the layout and the status
 * bar height, then calls initview. initview builds the WebView, attaches JavaMethod as its clients
 * and as the android bridge, loads the management URL with token, project, app and device fields,
 * and adds AndroidJS as androidjs. AutoSize density conversion runs while views are created and on
 * resume unless MumuUtils.isHorizontalBig6 holds, and runs unconditionally on destroy.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;
import com.sywl.tools.ApplicationInformationUtils;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManagerActivity extends BaseActivity {
    private Context mContext = LoginManagerActivity.this;
    private MyWebView mWebview;
    private JavaMethod javaMethod;

    private FrameLayout loginManagerContainer;

    private void initview() {
        // JavaMethod serves as the WebView client, the chrome client and the android bridge.
        javaMethod = new JavaMethod(LoginManagerActivity.this);

        loginManagerContainer = findViewById(ResourceUtil.getId(mContext, "login_manager_view"));

        try {
            mWebview = new MyWebView(LoginManagerActivity.this);

            // If the container is missing, the WebView is still configured and loaded but never
            // shown.
            if (loginManagerContainer != null) {
                loginManagerContainer.addView(mWebview, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                );
            }
        } catch (Throwable t) {
            //为防止webview创建失败卡住
            finish();
            return;
        }

        WebSettings webSettings = mWebview.getSettings();

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        // 增加localStorage 可用性
        webSettings.setDomStorageEnabled(true);

        mWebview.getSettings().setTextZoom(100);
        mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The clients are attached before loadUrl, so the first load already uses them.
        mWebview.setWebViewClient(javaMethod.getWebViewClient());
        mWebview.setWebChromeClient(javaMethod.getWebChromeClient());
        mWebview.addJavascriptInterface(javaMethod, "android");

        // Query fields are joined as plain text in this fixed order and appended directly after
        // loginManagerUrl.
        String join = "token=" + LeLanSDK.getInstance().getLoginData().getData().getToken()
                + "&project_id=" + LeLanSDK.getInstance().getCommonParameter().getProjectId()
                + "&app_id=" + LeLanSDK.getInstance().getCommonParameter().getAppId()
                + "&dev_str=" + ApplicationInformationUtils.getInstance().getDevStr(this)
                + "&sdk_dev=" + "android"
                + "&device_model=" + SystemUtil.getSystemModel();
        mWebview.loadUrl(WebServerApi.loginManagerUrl + join);

        // A second bridge, named androidjs, lets the page reach AndroidJS.messages alongside
        // JavaMethod's android bridge.
        mWebview.addJavascriptInterface(new LoginManagerActivity.AndroidJS(), "androidjs");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_login_manager"), null);

        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Fullscreen is cleared before the layout is set so the status bar is visible; StBarUtil
        // then reserves its height.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(view);

        // 设置状态栏高度
        StBarUtil.setOccupationHeight(this, null, true);

        // initview runs last because it needs login_manager_view from the layout set above.
        initview();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        //大6屏不适配
        if (!MumuUtils.isHorizontalBig6(this)) {
            // Density is converted before each view is inflated, unless isHorizontalBig6 holds.
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        if (mWebview != null) {
            // Same teardown as on creation failure paths elsewhere: blank content, cleared
            // history, detach, destroy, then null, so it cannot run twice.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.setTag(null);
            //清除历史记录
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        // Density conversion runs again here with no isHorizontalBig6 check.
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
        // Reapplied whenever the activity returns to the front, under the same check as
        // onCreateView.
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }

    public final class AndroidJS {
        @JavascriptInterface
        public void messages(String data) {
            try {
                LeLanLog.d("WebPayActivity AndroidJS message=" + data);
                JSONObject jsonObject = new JSONObject(data);
                // Both action and message must be present. getString throws for a missing key, and
                // that exception is caught and printed, so such a message never closes the page.
                // Only GoBack finishes the activity.
                String action = jsonObject.getString("action");
                String message = jsonObject.getString("message");
                if ("GoBack".equals(action)) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
