/*
 * Shows the user agreement or the privacy protocol page in an embedded MyWebView, picked by the
 * boolean intent extra "private_agreement_show". onCreate inflates the layout and slides it in
 * from the bottom. It locks the screen to portrait, except on Android 8.0, and clears fullscreen
 * before initview builds, configures and loads the WebView. JavaMethod supplies both WebView
 * clients and is exposed to page scripts. AutoSize density conversion runs in onCreateView and
 * onResume, unless MumuUtils.isHorizontalBig6 says otherwise, and again unconditionally in
 * onDestroy after the WebView is torn down.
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

/**
 * 用户协议界面
 */
public class UseragreementActivity extends BaseActivity {

	private TextView mtvTitle;
	private View mBack;
	private Context mContext = this;

	private FrameLayout agreementWebContainer;
	private MyWebView mWebview;
	private JavaMethod javaMethod;
	private Boolean result;
	/**
	 * The chained assignment sets both result and isPrivateAgreementShow to false before any
	 * intent is read.
	 */
	private Boolean isPrivateAgreementShow = result = false;

	private void initview() {

		result = Util.hasNotchScreen(this);

		mtvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
		mtvTitle.setText("用户协议");

		mBack = ((View) this.findViewById(ResourceUtil.getId(mContext, "view_back")));
		mBack.setOnClickListener(new View.OnClickListener() {

			// Back steps through the page history first and closes the activity only when there is
			// none, or when the WebView was never created.
			public void onClick(View v) {
				if (mWebview != null) {
					if (mWebview.canGoBack()) {
						mWebview.goBack();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		});
		
		// A missing extra defaults to false, so the user agreement URL is loaded.
		isPrivateAgreementShow = getIntent().getBooleanExtra("private_agreement_show",false);

		javaMethod = new JavaMethod(this);

		agreementWebContainer = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "agreement_webview"));
		

		// If creating the WebView throws, the activity closes, and the return keeps the settings
		// code below from running against a null mWebview.
		try {
			mWebview = new MyWebView(this);
			if(null != agreementWebContainer){
				agreementWebContainer.addView(mWebview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			}
		}catch (Throwable e){
			finish();
			return;
		}


		WebSettings webSettings = mWebview.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// The two calls cancel out: the final value is false, so network images load.
		webSettings.setBlockNetworkImage(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		mWebview.getSettings().setTextZoom(100); // WebView适配字体大小，防止被用户修改字体大小导致页面乱掉
		// Compatibility mode lets an https page load some http subresources instead of blocking
		// all of them.
		mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		mWebview.setWebViewClient(javaMethod.getWebViewClient());
		mWebview.setWebChromeClient(javaMethod.getWebChromeClient());
		// The page's JavaScript reaches the JavaMethod instance under the global name "android".
		mWebview.addJavascriptInterface(javaMethod, "android");

		if (isPrivateAgreementShow){
			mWebview.loadUrl(WebServerApi.privacyProtocol);
		}else {
			mWebview.loadUrl(WebServerApi.useragreementurl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater)(mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_useragreement"), null);

		overridePendingTransition(ResourceUtil.getAnimId(mContext, "lelangf_push_bottom_in"), 0);

		// On API 26 no orientation is requested; on every other version the screen is locked to
		// portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(view);
		// StBarUtil.setOccupationHeight runs after setContentView so the inflated views exist, and
		// before initview looks them up.
		StBarUtil.setOccupationHeight(this, null, true);
		initview();

	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		// Global density is converted only when MumuUtils.isHorizontalBig6 returns false; the same
		// check guards onResume.
		if(!MumuUtils.isHorizontalBig6(this)){
			AutoSize.autoConvertDensityOfGlobal(this);
		}
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public void onDestroy() {
		if (mWebview != null) {
			// Loading an empty HTML document replaces the current page before the history is
			// cleared, the view is detached from its parent and it is destroyed.
			mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebview.setTag(null);
			// 清除历史记录
			mWebview.clearHistory();
			((ViewGroup) mWebview.getParent()).removeView(mWebview);
			mWebview.destroy();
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
		if(!MumuUtils.isHorizontalBig6(this)){
			AutoSize.autoConvertDensityOfGlobal(this);
		}
	}

}
