/*
 * Shows a captcha page from the bundled assets in a WebView and closes once the page reports back.
 * onCreate inflates the layout and picks orientation from LeLanConfig.screen_orientation. initView
 * then builds the WebView, enables JavaScript and exposes JsBridge under the name jsBridge. Either
 * bridge method parses the page's JSON, hands it to CaptchaUtils.handleCallback and finishes the
 * activity.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.CaptchaUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.MyWebView;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

public class CaptchaActivity extends BaseActivity {

    private Context mContext = this;
    private MyWebView webview;
    private WebSettings webSettings;
    private FrameLayout webViewContainer;
    private static final String TAG = "CaptchaActivity";

    private void initView() {
        webViewContainer = (FrameLayout) this.findViewById(ResourceUtil.getId(mContext, "webView"));
        // If constructing the WebView throws, the activity finishes and returns before any
        // settings are touched; if the container id is not found, the WebView is created but never
        // attached.
        try {
            webview = new MyWebView(this);
            if (webViewContainer != null) {
                webViewContainer.addView(webview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable e) {
            finish();
            return;
        }
        webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置webview的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every navigation in the same view and returning true keeps the whole
                // captcha flow inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // The page's script reaches notify and getData through the name jsBridge, so that string
        // must match the one the page uses.
        webview.addJavascriptInterface(new JsBridge(), "jsBridge");
        webview.loadUrl("file:///android_asset/captcha.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(mContext, "activity_captcha");
        View v = inflater.inflate(layoutId, null);
        // Orientation is left unchanged on API 26 exactly; on other levels 1002 requests sensor
        // landscape, 1001 requests portrait, and any other value changes nothing.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(v);
        initView();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Reapplies AutoSize's global density adaptation before each view is created, and onResume
        // applies it again.
        AutoSize.autoConvertDensityOfGlobal(this);
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
        AutoSize.autoConvertDensityOfGlobal(this);
    }

    /**
     * Methods marked JavascriptInterface can be called from page script; both methods here behave
     * the same way.
     */
    public class JsBridge {
        @JavascriptInterface
        public void notify(String data) {
            try {
                JSONObject jsONObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsONObject);
            } catch (Exception e) {
                //ignore
            }
            // finish runs even when the JSON fails to parse or the callback throws, so a malformed
            // message still closes the captcha, just without a callback.
            finish();
        }

        @JavascriptInterface
        public void getData(String data) {
            try {
                JSONObject jsONObject = new JSONObject(data);
                CaptchaUtils.getInstance().handleCallback(jsONObject);
            } catch (Exception e) {
                //ignore
            }
            finish();
        }
    }
}
