/*
 * Shows a help page in a WebView that slides in from the bottom in portrait. initview gathers
 * device, channel and SDK parameters into one map, and adds the login token and role fields only
 * when the launching intent sets is_game_in. It then turns the map into query text and loads it
 * after the chosen host. One JavaMethod instance supplies page navigation, the chrome client and
 * the JavaScript bridge. onDestroy tears the WebView down and nulls the field.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.config.LeLanCode;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.AndroidBug5497Workaround;
import com.taldalia.game.utils.AssetsUtils;
import com.taldalia.game.utils.CarrierManagerUtil;
import com.taldalia.game.utils.NetAssistUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:帮助界面
 */
public class HelpActivity extends BaseActivity {
    private static final String TAG = "HelpActivity";
    private Context mContext = HelpActivity.this;
    private WebView helpwebview;
    /**
     * Spacer that is shown only on notched screens.
     */
    private View status;

    private JavaMethod javaMethod;

    /**
     * Result of Util.hasNotchScreen; it is unboxed when tested and decides whether the status
     * spacer is visible.
     */
    private Boolean result;
    private boolean IS_GAME_IN = false;


    private void initview() {
        IS_GAME_IN = getIntent().getBooleanExtra("is_game_in", false);
        result = Util.hasNotchScreen(this);
        // This one JavaMethod acts as the WebView client, the chrome client and the android bridge
        // for the page.
        javaMethod = new JavaMethod(HelpActivity.this);
        helpwebview = findViewById(ResourceUtil.getId(mContext, "helpwebview"));
        status = findViewById(ResourceUtil.getId(mContext, "status_view"));
        if (result) {
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }

        WebSettings webSettings = helpwebview.getSettings();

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
        webSettings.setDomStorageEnabled(true);
        helpwebview.getSettings().setTextZoom(100);
        helpwebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, Object> header = new HashMap<>();
        header.put("project_id", commonParameter.getProjectId());
        header.put("app_id", commonParameter.getAppId());
        header.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        header.put("sdk_ver", commonParameter.getSdkVer());
        // ts is in whole seconds, so 12,345 ms gives "12".
        header.put("ts", "" + System.currentTimeMillis() / 1000);
        // A configured channel id of 0 counts as unset and falls back to the value read from JSON;
        // any non-zero config value wins.
        header.put("ad_channel_id", "" + (LeLanConfig.ad_channel_id == 0 ? Util.getADChannelIDFromJSON(this) : LeLanConfig.ad_channel_id));
        header.put("channel_id", "" + (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(this) : LeLanConfig.channel_id));



        header.put("device_type", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        header.put("os_ver", SystemUtil.getSystemVersion());
        header.put("is_sdk", "1");
        header.put("sdk_dev", "android");
        header.put("source_mod", "sdk");
        header.put("carrier", CarrierManagerUtil.getCellularOperatorType(LeLanSDK.getInstance().getContext()));
        header.put("network", String.valueOf(NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext())));
        header.put("mac", SystemUtil.getMac(LeLanSDK.getInstance().getContext()));

        header.put("page", "server");

        // Only in-game launches send the token and role fields; otherwise the page receives device
        // and channel data alone.
        if (IS_GAME_IN) {
            header.put("token", LeLanConfig.login_token);
            try {
                // Role fields need a non-empty role id. Exceptions are printed, and loading
                // continues with the fields gathered so far.
                if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getRoleId())) {
                    header.put("role_id", LeLanSDK.getInstance().getRoleInfoBean().getRoleId());
                    header.put("role_name", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
                    header.put("server_name", LeLanSDK.getInstance().getRoleInfoBean().getServerName());
                    header.put("role_score", LeLanSDK.getInstance().getRoleInfoBean().getRoleScore());

                    if (LeLanSDK.getInstance().getLoginData().getData().isRedAct()) {
                        header.put("act_id", LeLanSDK.getInstance().getLoginData().getData().getRedActId());
                    }
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getRoleInfoBean().getServerId())) {
                        header.put("server_id", LeLanSDK.getInstance().getRoleInfoBean().getServerId());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String stringurl = AssetsUtils.getInstance().stringSplicing(header);

        // The clients and the bridge are attached before loadUrl, so the first page load already
        // uses them.
        helpwebview.setWebViewClient(javaMethod.getWebViewClient());
        helpwebview.setWebChromeClient(javaMethod.getWebChromeClient());
        helpwebview.addJavascriptInterface(javaMethod, "android");

        // the parameters may carry the login token, so only the base address is logged
        if (LeLanCode.SERVER_TYPE == 2002) {
            // SERVER_TYPE 2002 selects the development host and any other value the formal one;
            // the query text is appended to that host string as-is.
            String url = WebServerApi.HOST_H5_SERVER_DEVELOP;
            LeLanLog.i("helpurl url = " + url);
            helpwebview.loadUrl(url + stringurl);
        } else {
            String url = WebServerApi.HOST_H5_SERVER_FORMAL;
            LeLanLog.i("helpurl url = " + url);
            helpwebview.loadUrl(url + stringurl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_help"), null);
        // Bottom-slide entry animation, with no exit animation for the previous screen.
        overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);

        // API 26 is left without a requested orientation; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(view);
        // Runs once the content view is set and before initview.
        AndroidBug5497Workaround.assistActivity(this);
        initview();
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁方法被调用");

        if (helpwebview != null) {
            // Blank content first replaces the loaded page, then the history, the parent link and
            // the WebView itself are released. The null check and the reset to null keep this
            // teardown from running twice.
            helpwebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            helpwebview.setTag(null);
            //清除历史记录
            helpwebview.clearHistory();
            ((ViewGroup) helpwebview.getParent()).removeView(helpwebview);
            helpwebview.destroy();
            helpwebview = null;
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

}
