/*
 * Shows the announcement stored in LeLanConfig.announcement as HTML in a WebView, with a title, a
 * banner image and an action button. onCreate inflates a portrait or landscape layout and sets the
 * screen orientation. It then either finishes at once or calls initView, depending on the
 * announcement's code, its enabled flag and its pop-up limit. When the limit applies, the limit is
 * a list of keys kept in SharedPreferences. initView fills the views, and it sends link taps and
 * button taps to outIntent (system viewer) or innerIntent (WebServiceActivity), depending on
 * getIsJump().
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;

import me.shushu.autosize.AutoSizeCompat;

public class AnnouncementActivity extends BaseActivity {
    /**
     * The activity itself, used as the context for resource id lookups, Glide and intents.
     */
    private Context mContext = this;

    private ImageView announcementClose; //返回
    private TextView announcementTitle; //公告标题
    private ImageView bannerImage; //banner
    private WebView announcementContent; //公告内容
    private LinearLayout todayNoNotice; //不再提示布局
    private ImageView isNoticeSelect;
    private TextView participateActivity;//参与活动


    private String divHand;
    private String divFoot;

    private boolean isNotice = false; //不再提示选中

    /**
     * Must run after setContentView, because every view comes from findViewById on the inflated
     * layout. onCreate calls it only after the announcement has passed its checks.
     */
    private void initView(){
        announcementClose = (ImageView) findViewById(ResourceUtil.getId(mContext,"ann_close"));
        announcementTitle = (TextView) findViewById(ResourceUtil.getId(mContext,"ann_title"));
        bannerImage = (ImageView) findViewById(ResourceUtil.getId(mContext,"banner_image"));
        announcementContent = (WebView) findViewById(ResourceUtil.getId(mContext,"announcement_content"));
        participateActivity = (TextView) findViewById(ResourceUtil.getId(mContext,"participate_activity"));

        // The settings are applied before any HTML is loaded further down, so the first render
        // already uses them.
        WebSettings settings = announcementContent.getSettings();
        //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        //以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        //禁用缩放
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        settings.setBlockNetworkImage(true);//禁止从网络加载图片资源
        settings.setAllowFileAccess(false);//禁止webview访问文件系统

        settings.setDomStorageEnabled(true);//开启DomStorage

        if (null != announcementContent) {
            announcementContent.setBackgroundColor(0); // 设置背景色
        }


        if(LeLanConfig.announcement != null){
            if(!TextUtils.isEmpty(LeLanConfig.announcement.getTitle())){
                announcementTitle.setText(LeLanConfig.announcement.getTitle());
            }

            // Glide loads the banner asynchronously into the ImageView; when the URL is empty the
            // layout's own image stays.
            if(! TextUtils.isEmpty(LeLanConfig.announcement.getBannerUrl())){
                int w= bannerImage.getWidth();
                int h= bannerImage.getHeight();
                Glide.with(mContext)
                        .load(LeLanConfig.announcement.getBannerUrl())
                        .into(bannerImage);
            }

            if (!TextUtils.isEmpty(LeLanConfig.announcement.getButtonName())){
                participateActivity.setText(LeLanConfig.announcement.getButtonName());
            }


            // Users whose login data has is_black_gold_user equal to 1 get the black-gold HTML;
            // everyone else gets the normal content. If any call in the login-data chain throws,
            // the exception is printed and the WebView shows nothing.
            try{
                if(LeLanSDK.getInstance().getLoginData().getData().getIs_black_gold_user() == 1){
                    if(!TextUtils.isEmpty(LeLanConfig.announcement.getBlackGoldContent())){
                        // With a null base URL, the string is rendered directly as UTF-8 HTML.
                        announcementContent.loadDataWithBaseURL(null,LeLanConfig.announcement.getBlackGoldContent() ,"text/html", "utf-8",null);
                    }
                }else{
                    if(!TextUtils.isEmpty(LeLanConfig.announcement.getContent())){
                        announcementContent.loadDataWithBaseURL(null,LeLanConfig.announcement.getContent(),"text/html", "utf-8",null);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // The client is installed only when an announcement exists; it handles every link the
            // user taps inside the content.
            announcementContent.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String uriString = request.getUrl().toString();

                    // Only http and https links are opened, in the browser when getIsJump() is 1
                    // and otherwise in WebServiceActivity. Links with other schemes are dropped.
                    if(uriString.startsWith("http://") || uriString.startsWith("https://")){
                        try {
                            if(LeLanConfig.announcement.getIsJump()==1){
                                outIntent(uriString);
                            }else {
                                innerIntent(uriString);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Returning true for every URL stops the WebView from ever navigating itself,
                    // so the announcement page stays on screen.
                    return true;
                }

            });
        }

        announcementClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        participateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button whose label equals the close text just finishes. Any other label opens
                // the button URL, or finishes when that URL is empty. This branch then always
                // finishes, even if opening the URL failed.
                String title = participateActivity.getText().toString();
                if(title.equals("关闭")){
                    finish();
                }else{
                    try{
                        if(TextUtils.isEmpty(LeLanConfig.announcement.getButtonUrl())){
                            finish();
                        }else{
                            if(LeLanConfig.announcement.getIsJump()==1){
                                outIntent(LeLanConfig.announcement.getButtonUrl());
                            }else {
                                innerIntent(LeLanConfig.announcement.getButtonUrl());
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public Resources getResources() {
        // The density is adapted through AutoSizeCompat on every call, so each resource lookup
        // made by this activity sees the adjusted metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }


    /**
     * Opens the URL in WebServiceActivity under the extra "loadWebViewLink", with empty
     * json_params and navigation extras. A failure to start it is printed and ignored.
     */
    public void innerIntent(String url){
        try {
            Intent intent = new Intent(mContext,WebServiceActivity.class);
            intent.putExtra("loadWebViewLink",url);
            intent.putExtra("json_params","");
            intent.putExtra("navigation","");
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AnnouncementActivity onCreate ");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        LayoutInflater inflaters = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // A value of 1002 appends "_land" to the base layout name. The name then goes through
        // LayoutUtils.transGoldLayoutName before ResourceUtil resolves it to an id.
        if(LeLanConfig.screen_orientation == 1002){
            view = inflaters.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_activity_announcement"+"_land")), null);
        }else{
            view = inflaters.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext,"lelangf_activity_announcement")), null);
        }

        // No orientation is requested on API level 26. On other levels, 1002 locks sensor
        // landscape, 1001 locks portrait, and any other value leaves the default.
        if (Build.VERSION.SDK_INT == 26) {
        } else {
            //区分横竖屏 不同的布局
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("TaldaLiaSDK", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("TaldaLiaSDK", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The content view is set before any finish() below, so the window always has a view even
        // when the announcement is rejected.
        setContentView(view);

        // The announcement is shown only when it exists, its code is 1 and getIsUse() is 1; every
        // other case finishes at once.
        if(LeLanConfig.announcement != null){
            if (LeLanConfig.announcement.getCode() == 1) { //成功 展示公告
                if (LeLanConfig.announcement.getIsUse() == 1) { //公告是否开启
                    if (LeLanConfig.announcement.getPopUpRate() == 1) { //是否需要频控
                        try {
                            List<String> list = new ArrayList<>();
                            list = SharedPreferencesUtils.getAnnounceList(mContext);

                            String key = "";
                            // With pop-up time type 3 the key also includes the birthday. For
                            // example, id 5, account 42 and birthday b give "5_42_b"; any other
                            // type gives "5_42". The activity finishes when the stored list
                            // already holds the key, so each key is shown once.
                            if (LeLanConfig.announcement.getPopUpTimeType() == 3){
                                key = LeLanConfig.announcement.getId()+"_"+LeLanSDK.getInstance().getLoginData().getData().getAccount_id()+"_"+ LeLanSDK.getInstance().getLoginData().getData().getBirthday();
                            }else{
                                key = LeLanConfig.announcement.getId()+"_"+LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
                            }

                            if(list.contains(key)){
                                finish();
                            }else{
                                initView();

                                // The key is recorded only after initView has run, and the whole
                                // list is written back each time.
                                list.add(key);
                                SharedPreferencesUtils.putAnnounceList(mContext,list);
                            }
                        }catch (Exception e){
                            // A failure here, such as a throwing login-data lookup, closes the
                            // screen without showing the announcement.
                            e.printStackTrace();
                            finish();
                        }
                    }else{ //不需要频控
                        initView();
                    }
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * Lets the system pick an app for the parsed URI through ACTION_VIEW. If no app can handle it,
     * startActivity throws, and the exception is caught and printed.
     */
    public void outIntent(String url){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
