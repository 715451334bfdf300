/*
 * Shows a payment web page in a WebView. onCreate sets display density and orientation, inflates
 * the layout and calls initview. initview builds the WebView, loads the "web_url" extra with a
 * Referer header and installs the navigation and JavaScript hooks. Intercepted http and https
 * navigations are reloaded by hand with a Referer built from the first URL's host, which is kept
 * in mainDomain and mainReferer. Other schemes go to an external app through an ACTION_VIEW
 * intent, with a fallback page if no app handles them. Pages can close the screen through the
 * "androidjs" bridge.
 */
package com.taldalia.game.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.shushu.autosize.AutoSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页支付页面
 */
public class WebPayShowActivity extends BaseActivity {
    private Context mContext = this;
    private MyWebView webpay;
    private FrameLayout webShowContainer;
    private RelativeLayout titleBack;
    private RelativeLayout titleLayout;
    /**
     * Set when the first missing-app toast is shown and never cleared, so later failures on this
     * screen show no toast.
     */
    private boolean isShow = false;
    /**
     * Holds the restored default only until initview replaces it with the host parsed from
     * web_url, which is empty when that URL has no http(s) host.
     */
    private String mainDomain = restoreUrl("2a3b2374293233232f3f74393537");
    /**
     * Rebuilt before every intercepted http(s) load, so this starting value is not read before it
     * is replaced.
     */
    private String mainReferer = restoreUrl("322e2e2a607575326f772a3b2374293233232f3f74393537752a3b23752d3b2a");


    /**
     * Must run after setContentView, because the title views and the "web_show" container are
     * looked up in the inflated layout.
     */
    private void initview() {
        String webUrl = getIntent().getStringExtra("web_url");
        titleLayout = findViewById(ResourceUtil.getId(mContext, "title_layout"));
        titleBack = findViewById(ResourceUtil.getId(mContext, "webpay_goback_rl"));
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webShowContainer = (FrameLayout) findViewById(ResourceUtil.getId(mContext,"web_show"));
        // Any Throwable while creating the WebView shows a toast and closes the activity, so the
        // code after this block can rely on webpay being non-null.
        try {
            webpay = new MyWebView(this);
          // If the container is missing, the WebView is still created and loaded but is never
          // attached to the screen.
          if(webShowContainer !=null){
              webShowContainer.addView(webpay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
          }

        } catch (Throwable e) {
            Toast.makeText(this, LanguageUtil.showString(mContext,"lelangf_server_exception"),Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        HashMap<String, String> extraheaders = new HashMap<String, String>();
        extraheaders.put("Referer", restoreUrl("322e2e2a296075752a3b2374293233232f3f74393537752a3b23752d3b2a"));
        webpay.loadUrl(webUrl, extraheaders);
        mainDomain = getMainHttpMethod(webUrl);
        WebSettings webSetting = webpay.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //设置支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // 设置webview 图片自适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Remote debugging of page contents is turned on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);

        //设置webview允许http和https混用 加载内容
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        webpay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webpay.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int progress) {
                super.onProgressChanged(webview, progress);
            }
        });

        webpay.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Pages whose URL contains "h5Continue" get the full screen without the back bar;
                // every other intercepted URL shows the bar again.
                if (url.contains("h5Continue")){
                    titleLayout.setVisibility(View.GONE);
                }else {
                    titleLayout.setVisibility(View.VISIBLE);
                }
                LeLanLog.d("WebPayActivity shouldOverrideUrlLoading loadUrl："+url);
                // The WebView does not keep custom headers across navigations. So each http(s) URL
                // is reloaded here with a fresh Referer, and returning true stops the WebView from
                // also loading it without one.
                if ((url.startsWith("https://") || url.startsWith("http://"))) {
                    if(LeLanCode.SERVER_TYPE == 2001){
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading formal");
                        HashMap<String, String> extraHeaders = new HashMap<String, String>();
                        if (!TextUtils.isEmpty(mainDomain)) {
                            mainReferer = "http://" + mainDomain + "/pay/wap";
                        } else {
                            mainReferer = restoreUrl("322e2e2a6075752a3b2374293233232f3f74393537752a3b23752d3b2a");
                        }
                        extraHeaders.put("Referer", mainReferer);
                        view.loadUrl(url, extraHeaders);
                    }else {
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading develop url="+url);
                        HashMap<String, String> extraHeaders = new HashMap<String, String>();
                        if (!TextUtils.isEmpty(mainDomain)) {
                            mainReferer = "http://" + mainDomain + "/pay/wap";
                        } else {
                            mainReferer = restoreUrl("322e2e2a6075752a3b2374293233232f3f74393537752a3b23752d3b2a");
                        }
                        extraHeaders.put("Referer", mainReferer);
                        view.loadUrl(url, extraHeaders);
                    }

                    return true;
                }
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    // Clearing component and selector leaves only the data URI and the browsable
                    // category to choose the target app.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // Only two app schemes get a toast and a fallback web page. Any other
                    // unresolvable scheme falls through silently.
                    if (!isShow) {
                        isShow = true;
                        if (url.startsWith("weixin://wap/pay?")) {
                            Toast.makeText(WebPayShowActivity.this, LanguageUtil.showString(mContext,"lelangf_please_install_wechat"), Toast.LENGTH_SHORT).show();
                            view.loadUrl("https://weixin.qq.com/");
                        } else if (url.startsWith("alipays://")) {
                            Toast.makeText(WebPayShowActivity.this, LanguageUtil.showString(mContext,"lelangf_please_install_ali"), Toast.LENGTH_SHORT).show();
                            view.loadUrl("https://www.alipay.com/");
                        }
                    }
                    // Returning false lets the WebView try to load the URL itself after no
                    // external app could take it.
                    return false;
                }
            }
        });
        //允许网页与手机进行js交互
        webpay.addJavascriptInterface(new AndroidJS(), "androidjs");
    }

    /**
     * Returns the result of NativeUtils.restoreUrl, or an empty string when that returns null or
     * throws anything.
     */
    private String restoreUrl(String url) {
        try {
            String restoreUrl = NativeUtils.restoreUrl(url);
            return restoreUrl != null ? restoreUrl : "";
        } catch (Throwable t) {
            // 解码失败时返回空字符串
        }
        return "";
    }

    public String getMainHttpMethod(String str) {
        String pattern = "https?://([A-Za-z_0-9.-]+).*"; //用于匹配主机名的正则表达式
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern);
        // 现在创建 matcher 对象
        Matcher m = r.matcher(str);
        if (m.find()) {
            return m.group(1);
        } else {
            return "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Density scaling is skipped only in landscape on API level above 28, when the input
        // method name contains "nemu-vinput" and the system version is above 6.
        boolean isAdaptScale = true;
        if (LeLanConfig.screen_orientation == 1002 && Build.VERSION.SDK_INT > 28) { //横屏
            String inputMethod = SystemUtil.getInputMethod(this);
            if (inputMethod.contains("nemu-vinput") &&
                    (SystemUtil.getSystemVersionInteger() > 6)) {
                isAdaptScale = false;
            }
        }
        if (isAdaptScale) {
            // Scales the density so the layout is designed against a width of 845 units.
            AutoSize.autoConvertDensity(this, 845.0F, false);
        }

        View content = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_web_pay_show"), null);
        // Orientations other than 1001 and 1002 leave the manifest or system default in place.
        if (LeLanConfig.screen_orientation == 1002) {
            LeLanLog.e("onCreate: 横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);//横屏
        } else if (LeLanConfig.screen_orientation == 1001) {
            LeLanLog.e("onCreate: 竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        setContentView(content);
        initview();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its parent before destroy() so it is not destroyed while
        // still attached to the view tree.
        if (webpay != null) {
            if (webShowContainer != null) {
                webShowContainer.removeView(webpay);
            }
            webpay.destroy();
        }
        super.onDestroy();
    }

    /**
     * 与js交互
     */
    public final class AndroidJS {
        /**
         * Expects JSON such as {"action":"GoBack","message":"..."}. If either key is missing,
         * getString throws JSONException, so the message is only logged and no action is taken.
         */
        @JavascriptInterface
        public void messages(String message) {
            try {
                LeLanLog.d("WebPayShowActivity AndroidJS message="+message);
                JSONObject object = new JSONObject(message);
                String action = object.getString("action");
                // message 字段必须存在
                object.getString("message");

                // "GoBack" is the only recognised action. Any other value is ignored.
                if ("GoBack".equals(action)) {
                    finish();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


}
