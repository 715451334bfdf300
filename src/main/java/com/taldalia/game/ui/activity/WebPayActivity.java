/*
 * Hosts a payment H5 page from the "pay_url" intent extra in a MyWebView and handles the page's
 * messages through a JavaScript bridge. onCreate picks a landscape or portrait layout from
 * LeLanConfig.screen_orientation and calls initview. initview builds the WebView, reads
 * LeLanPayParams, resolves channel ids and checks the login token and account id. payinit then
 * configures the WebView, loads the URL and registers AndroidJS as "androidjs". Any link the page
 * follows either opens an external WeChat pay app or moves to WebPayShowActivity and closes this
 * one. AndroidJS closes the activity, caches order ids for later checking, records tracking events
 * and switches the title bar between the payment and voucher states.
 */
package com.taldalia.game.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.CheckOrderUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.MyWebView;
import com.sy.base.tracking.TrackingEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理渠道返回的H5应用 并提供JS接口调用对应的方法
 */
@SuppressLint("NewApi")
public class WebPayActivity extends BaseActivity {

    /**
     * The two channel ids are resolved in initview, from LeLanConfig when it is non-zero and
     * otherwise from a JSON source read through Util.
     */
    private String ad_channel_id;
    private String channel_id;
    private String account_id;
    private String token;

    private List<SelectPhone> data;
    private List<SelectPhone> sddata;
    private LeLanPayParams leLanPayParams;

    private Context mContext = this;
    private MyWebView webpay;

    private FrameLayout webPayContainer;

    /**
     * The payment page URL from the "pay_url" extra; only http and https values are loaded.
     */
    private String weburl;
    private String subject = "闪烁之光";
    private float amount = (float) 1;
    private String product_id = "1";
    private String srv_id = "1";
    private int role_id = 1;
    private String exdata = "";
    private String sign = "";
    /**
     * back is shown while the voucher view is open and gobackrl while the payment view is open;
     * AndroidJS swaps them.
     */
    private RelativeLayout back;
    private RelativeLayout gobackrl;
    private TextView mTvTitle;
    private MyWebView webShow;

    private void initview() {
        // Filled from the "leLanPayParams" extra and updated when the page reports an order id.
        leLanPayParams = (LeLanPayParams) getIntent().getSerializableExtra("leLanPayParams");
        webPayContainer = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "web_pay"));
        try {
            webpay = new MyWebView(this);
            if (null != webPayContainer) {
                webPayContainer.addView(webpay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } catch (Throwable e) {
            // Construction failure closes the activity, and the return keeps the code below from
            // running with a null webpay.
            ToastUtil.showInfo(this,"系统WebView不可用，请检查系统WebView组件");
            finish();
            return;
        }
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "title"));
        gobackrl = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "webpay_goback_rl"));
        back = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "goback"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back on the voucher view does not close the activity; it asks the page to close
                // the voucher through its Payment object, and the script result is ignored.
                webpay.evaluateJavascript("javascript:window.Payment.closeVoucher()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });
        data = UserUtils.getInstance().getAppAccountInfoCache(this);
        // A config value of 0 means unset and falls back to Util's JSON lookup; a non-zero value
        // such as 12 becomes "12".
        ad_channel_id = LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id + "";
        channel_id = LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id + "";//渠道号
        account_id = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        // Both the login token and the account id are required; without either, the activity
        // closes before any page loads.
        if (TextUtils.isEmpty(LeLanConfig.login_token) || TextUtils.isEmpty(account_id)) {
            ToastUtil.showInfo(this,"token或者账号id为空");
            finish();
        } else {
            token = LeLanConfig.login_token;
            payinit(token, account_id, "1");
        }
        gobackrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void payinit(String token, String account_id, String price) {
        // The URL check runs before any WebView setup, so an empty or non-web value closes the
        // activity with nothing loaded.
        weburl = getIntent().getStringExtra("pay_url");
        if (TextUtils.isEmpty(weburl) || !isWebScheme(weburl)) {
            finish();
            return;
        }
        // This replaces the whole user agent string instead of appending to the default.
        webpay.getSettings().setUserAgentString("TaldaLia-Android");
        webpay.getSettings().setJavaScriptEnabled(true);
        webpay.getSettings().setSupportZoom(true);
        webpay.getSettings().setBuiltInZoomControls(true);
        webpay.getSettings().setUseWideViewPort(true);//关键点
        webpay.getSettings().setLoadWithOverviewMode(true);
        // Remote debugging of the page is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webpay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webpay.getSettings().setAppCacheEnabled(true);
        webpay.getSettings().setDomStorageEnabled(true);
        webpay.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webpay.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webpay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // On API 24 and later the base implementation of this overload calls the String
            // overload below with the request URL, so all link handling happens there.
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // android加载网页标签中存在的内嵌app的url链接
                Intent intent = new Intent(WebPayActivity.this, WebPayShowActivity.class);
                // Plain http and https links fall through to the WebPayShowActivity launch below.
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    // 普通网页链接交给WebPayShowActivity打开
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        LeLanLog.d("WebPayActivity shouldOverrideUrlLoading startActivity url " + url);
                      Intent intent2 = new Intent();
						intent2.setAction(Intent.ACTION_VIEW);
						intent2.setData(Uri.parse(url));
                        startActivity(intent2);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        if (url.startsWith("weixin://wap/pay?")) {
                            url = "http://weixin.qq.com/";
                        }
                    }

                }
                // Every other case ends here, including schemes not matched above: the URL goes to
                // WebPayShowActivity as "web_url" and this activity closes. Returning true keeps
                // the WebView from loading the link itself.
                intent.putExtra("web_url", url);
                startActivity(intent);
                finish();
                return true;
            }


        });

        Map<String, String> extraHeaders = new HashMap<>();
        webpay.loadUrl(weburl);
        webpay.addJavascriptInterface(new AndroidJS(), "androidjs");
    }

    private static boolean isWebScheme(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Bridge methods run on a WebView background thread, not the main thread, which is why every
     * view change below is posted with runOnUiThread.
     */
    public final class AndroidJS {
        /**
         * js可通过此接口向本地传递消息
         */
        @JavascriptInterface
        public void messages(String str) {
            try {
                LeLanLog.i("WebPayActivity AndroidJS message=" + str);
                // Both "action" and "message" must be present: getString throws JSONException for
                // a missing key, so that message is only logged and ignored.
                JSONObject jsonObject = new JSONObject(str);
                String action = jsonObject.getString("action");
                String message = jsonObject.getString("message");
                if ("GoBack".equals(action)) {
                    finish();
                } else if ("OrderId".equals(action)) {
                    String orderId = jsonObject.optString("message");
                    LeLanLog.i("WebPayActivity AndroidJS orderId=" + orderId);
                    if(!TextUtils.isEmpty(orderId)) {
                        leLanPayParams.setOrderID(orderId);
                        // The order is cached with a retry count of 10 so CheckOrderUtils can
                        // query its status later.
                        leLanPayParams.setRetryTime(10);
                        CheckOrderUtils.getInstance(WebPayActivity.this).insertOrderCache(WebPayActivity.this, leLanPayParams);
                    }
                } else if ("uiPayMethodClick".equals(action)) {
                    String message1 = jsonObject.optString("message","");
                    LeLanLog.i("uiPayMethodClick message1："+message1);
                    TrackingEvent.uiPayMethodClick(message1, System.currentTimeMillis());
                }

                // The show checks are separate ifs, not part of the chain above, so each message
                // is tested for them after any earlier action is handled.
                if ("show".equals(action) && "Payment".equals(message)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Payment view: the title asks for a pay type, and gobackrl, which
                            // closes the activity, replaces the voucher back button.
                            mTvTitle.setText(ResourceUtil.getStringId(mContext, "lelangf_please_choose_pay_type"));
                            back.setVisibility(View.GONE);
                            gobackrl.setVisibility(View.VISIBLE);
                        }
                    });

                }
                if ("show".equals(action) && "Voucher".equals(message)) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Voucher view: the back button that calls closeVoucher is shown and
                            // gobackrl is hidden.
                            mTvTitle.setText(ResourceUtil.getStringId(mContext, "lelangf_voucher"));
                            back.setVisibility(View.VISIBLE);
                            gobackrl.setVisibility(View.GONE);
                        }
                    });

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if(null == inflater){
            finish();
            return;
        }

        View view = null;

        // 1002: 横屏, 1001: 竖屏
        if (LeLanConfig.screen_orientation == 1002) {
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_new_web_pay"), null);
        } else if (LeLanConfig.screen_orientation == 1001) {
            LeLanLog.e("onCreate: 竖屏");
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_new_web_pay_portrait"), null);
        }

        // As with the layout, the orientation follows the config value, but on API 26 no
        // orientation is requested.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                LeLanLog.e("onCreate: 横屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                LeLanLog.e("onCreate: 竖屏");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }
        this.setContentView(view);
        initview();
        // The cashier-shown event is sent after initview returns, even if initview has already
        // called finish.
        TrackingEvent.uiCashierShow(System.currentTimeMillis());
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its container before destroy so it is no longer attached
        // when it is destroyed.
        if (webpay != null) {
            if (webPayContainer != null) {
                webPayContainer.removeView(webpay);
            }
            webpay.destroy();
        }
        super.onDestroy();
    }
}
