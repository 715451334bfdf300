/*
 * Shows the agreement pages returned by ProtocolControlUtils.showProtocol, with a WebView and a
 * tab per page. Accepting calls updateShowStatus, starts SDK login on the SDK context and finishes
 * this activity. Refusing opens a confirmation dialog whose refuse button calls finishAPP. The
 * service button opens the configured help link, or falls back to a QQ chat and then a contact
 * dialog. The layout and orientation follow LeLanConfig.screen_orientation, and the back key is
 * ignored.
 */
package com.taldalia.game.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ProtocolBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.popupwindow.BaseDialog;
import com.taldalia.game.popupwindow.ContactServiceDialog;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ProtocolControlUtils;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;

/**
 * 协议框
 */
public class AgreementRemindActivity extends BaseActivity {
    private static final String TAG="AgreementRemindActivity";
    private Context mContext = this;
    private WebView mWebProtocolContent;
    private TextView mTvAccept;
    private TextView mTvRefuse;
    private TextView mTvService;
    private TextView mTvTitle;
    /**
     * Cached refusal dialog, created on the first call to show and reused on later calls.
     */
    BaseDialog dialog = null;
    private String protocolVersion;

    /**
     * 拒绝协议提醒
     */
    private void show() {
        //显示对话框
        BaseDialog.Builder builder = new BaseDialog.Builder(mContext, ResourceUtil.getLayoutId(mContext, "lelangf_dialog_back_game"));
        // Only the first call creates the dialog, so repeated refuse taps show the same instance.
        if (dialog == null)
            dialog = builder.create();
        builder.setMessage("拒绝后将无法游戏")
                .setTitle("是否确认拒绝协议？")
                .setPositiveButton("返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setCancelButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Refusing the agreement calls finishAPP, because play requires
                        // acceptance.
                        ActivityUtil.getInstance().finishAPP();
                    }
                });
        dialog.show();
    }

    private TabLayout mTabTitleLayout;

    public void initView() {
        mTabTitleLayout = (TabLayout) findViewById(ResourceUtil.getId(mContext,"tap_title"));
        mTvTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_title"));
        mTvRefuse = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_refuse"));
        mTvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show();
            }
        });

        mTvAccept = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_accept"));
        mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance is recorded before login starts, and this activity is finished
                // through ActivityUtil rather than plain finish().
                ProtocolControlUtils.getInstance().updateShowStatus(AgreementRemindActivity.this);
                LeLanSDK.getInstance().login(LeLanSDK.getInstance().getContext());
                ActivityUtil.getInstance().finishActivity(AgreementRemindActivity.this);
            }
        });

        mTvService = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_service"));
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A non-empty help link is opened with ACTION_VIEW. Without one, a QQ chat
                    // with the service number is tried, and the contact dialog is shown only if
                    // that chat cannot be started.
                    if (!TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LeLanSDK.getInstance().getLeLanInitInfo().getLelanDefaultHelpLink()));
                        mContext.startActivity(intent);
                    } else {
                        boolean joinQQ = joinQQ(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber());
                        if (!joinQQ) {
                            ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                            contactServiceDialog.show();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while opening the help link falls back to the same
                    // QQ-then-dialog sequence.
                    boolean joinQQ = joinQQ(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber());
                    if (!joinQQ) {
                        ContactServiceDialog contactServiceDialog = new ContactServiceDialog(mContext);
                        contactServiceDialog.show();
                    }
                }
            }
        });
        mWebProtocolContent = (WebView) findViewById(ResourceUtil.getId(mContext, "web_protocol"));
        //获取webview设置并支持js
        WebSettings setting = mWebProtocolContent.getSettings();
        // JavaScript and DOM storage are enabled for the agreement pages, while network images and
        // file access are turned off.
        setting.setJavaScriptEnabled(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(false);        //不支持缩放
        setting.setBuiltInZoomControls(false);
        setting.setBlockNetworkImage(true);
        setting.setAllowFileAccess(false);
        setting.setDomStorageEnabled(true);// 开启DOM存储
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // This second call replaces the first, so the layout algorithm in effect is SINGLE_COLUMN.
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebProtocolContent.setHorizontalScrollBarEnabled(false);// 水平不显示
        // 去除白板 将背景色设置为透明
        mWebProtocolContent.setBackgroundColor(0);
        mWebProtocolContent.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
        mWebProtocolContent.getSettings().setDefaultTextEncodingName("utf-8");
        mWebProtocolContent.setWebChromeClient(new WebChromeClient());
        mWebProtocolContent.getSettings().setTextZoom(100);
        // With zero pages the activity finishes. One page is loaded with one tab, and two pages
        // load the first page and add two tabs. With more than two pages, nothing is loaded and no
        // tabs are added.
        List<ProtocolBean> protocolBeans = ProtocolControlUtils.getInstance().showProtocol(this);
        if (protocolBeans.size()==0){
            finish();
        }else if (protocolBeans.size()==1){
            mWebProtocolContent.loadUrl(protocolBeans.get(0).getUrl());
            mTabTitleLayout.addTab(mTabTitleLayout.newTab().setText(protocolBeans.get(0).getType()));
        }else if (protocolBeans.size()==2){
            mWebProtocolContent.loadUrl(protocolBeans.get(0).getUrl());
            mTabTitleLayout.addTab(mTabTitleLayout.newTab().setText(protocolBeans.get(0).getType()));
            mTabTitleLayout.addTab(mTabTitleLayout.newTab().setText(protocolBeans.get(1).getType()));
        }
        mTabTitleLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as the list index; for example, with two pages,
                // selecting the tab at position 1 loads the second page's URL.
                mWebProtocolContent.loadUrl(protocolBeans.get(tab.getPosition()).getUrl());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 打开QQ聊天
     *
     * @param qq
     * @return 是否成功呼起
     */
    public boolean joinQQ(String qq) {
        // Builds a QQ chat URI for the given number. It returns true when startActivity succeeds
        // and false when it throws, for example because no app handles the URI.
        try {
            String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // 1002 selects the landscape layout and 1001 the portrait layout.
        if (LeLanConfig.screen_orientation == 1002) {
            android.util.Log.e(TAG, "onCreate: 横屏");
            view =  inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_agreement_remind_land"), null);
        } else if (LeLanConfig.screen_orientation == 1001) {
            android.util.Log.e(TAG, "onCreate: 竖屏");
            view = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_agreement_remind"), null);
        }
        // Plays a slide-in animation for this screen, with 0 meaning no animation for the screen
        // it covers.
        overridePendingTransition(ResourceUtil.getAnimId(AgreementRemindActivity.this,"lelangf_push_bottom_in"),0);
        // Outside Android O, the same values request portrait or sensor landscape orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1001) {
                android.util.Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (LeLanConfig.screen_orientation == 1002) {
                android.util.Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // initView must run after this, because it finds its views in the chosen layout.
        setContentView(view);
        initView();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
