/*
 * Shows the privacy policy page in a WebView that fills a container in the activity's layout.
 * onCreate inflates the layout, which is looked up by name through ResourceUtil, and locks the
 * screen to portrait except on Android 8.0. initview then wires the back button and builds,
 * configures and loads the WebView; its clients and its "android" JavaScript bridge come from a
 * JavaMethod instance. onDestroy tears the WebView down and nulls the field that the back handler
 * checks. AutoSize density conversion is applied again in onCreateView, onResume and onDestroy.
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
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StBarUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.specialhandle.MumuUtils;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

public class PrivacyProtocolActivity extends BaseActivity {

    private static final String TAG = "PrivacyProtocolActivity";
    private final Context mContext = this;

    private JavaMethod javaMethod;
    private FrameLayout agreementWebContainer;
    private MyWebView mWebview;

    private Boolean result = false;
    private TextView mtvTitle;
    private View mBack;
    private View status;

    private void initview() {
        result = Util.hasNotchScreen(this);
        // 获取title界
        mtvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
        mtvTitle.setText("隐私政策");
        mBack = findViewById(ResourceUtil.getId(mContext, "view_back"));
        // Back first pops the WebView's own history, so pages opened from the policy are unwound
        // one step at a time. The activity closes only when there is no history left or no WebView
        // was ever created.
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWebview != null) {
                    if (mWebview.canGoBack()) {
                        mWebview.goBack();
                    } else {
                        PrivacyProtocolActivity.this.finish();
                    }
                } else {
                    PrivacyProtocolActivity.this.finish();
                }
            }
        });
        javaMethod = new JavaMethod(this);
        agreementWebContainer = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "agreement_webview"));

        // Building a WebView can throw, for example when no WebView implementation is available.
        // Catching Throwable and returning keeps the settings code below from running on a null
        // mWebview.
        try {
            mWebview = new MyWebView(this);
            if (agreementWebContainer != null) {
                // -1 is MATCH_PARENT for both width and height, so the page fills the container.
                // If the container id is not found, the WebView is still created and loaded but
                // never attached.
                agreementWebContainer.addView(mWebview, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Throwable t) {
            finish();
            return;
        }
        WebSettings settings = mWebview.getSettings();
        settings.setDomStorageEnabled(true);// 打开或关闭HTML文档的文档本地存储，它允许JavaScript函数将数据存储在其中
        settings.setJavaScriptEnabled(true);// 是否支持JS
        settings.setBlockNetworkImage(true);// 不加载网络图片
        settings.setBlockNetworkImage(false);// 加载网络图片
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置JS是否可以打开窗口
        settings.setSupportZoom(true);// 设置WebView是否支持使用屏幕控件页面变焦，默认为false。这与setBuiltInZoomControls优先。
        settings.setBuiltInZoomControls(true);// 设置内置的缩放控件。如果为false，则该WebView不可缩放。默认值为false。
        settings.setUseWideViewPort(true);// 使WebView有一个类似浏览器的视角，并在为True时支持HTML的meta元素标签，默认为false。
        settings.setLoadWithOverviewMode(true);// 加载全屏
        settings.setAppCacheEnabled(true);// 启用或禁用应用缓存
        settings.setDomStorageEnabled(true);// 打开或关闭HTML文档的文档本地存储，它允许JavaScript函数将数据存储在其中
        mWebview.getSettings().setTextZoom(100);
        // Compatibility mode lets an HTTPS page still load some plain-HTTP subresources such as
        // images.
        mWebview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebview.setWebViewClient(javaMethod.getWebViewClient());
        mWebview.setWebChromeClient(javaMethod.getWebChromeClient());
        // Page scripts reach the JavaMethod instance as window.android. Only its methods annotated
        // for JavaScript are callable.
        mWebview.addJavascriptInterface(javaMethod, "android");
        mWebview.loadUrl(WebServerApi.privacyProtocol);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_useragreement"), null);
        // Portrait is requested on every API level except 26 (Android 8.0), where the orientation
        // is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView must come before initview, because initview looks up its views in this
        // inflated layout.
        setContentView(inflate);
        StBarUtil.setOccupationHeight(this, null, true);
        initview();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onDestroy() {
        if (mWebview != null) {
            // Loading an empty document first stops the current page. The WebView is then detached
            // from its container before destroy() is called.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.setTag(null);
            mWebview.clearHistory();
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            // Nulling the field makes any later back press fall through to finish().
            mWebview = null;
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
        if (!MumuUtils.isHorizontalBig6(this)) {
            AutoSize.autoConvertDensityOfGlobal(this);
        }
    }
}
