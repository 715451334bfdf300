/*
 * Wraps WeChat and QQ sharing behind one lazily built singleton. initSDK fetches a remote share
 * config and registers both platform SDKs; once the config reports status 1, it builds a bottom
 * popup with one button per share target. fuseShare reads the role and scene from the params'
 * extension JSON, stores the listener and params in static fields, shows the popup and reports a
 * share intent. Each button reports a click code, then either sends through a platform SDK or
 * saves the image to the gallery and launches the target app. QQ results return through
 * uiListener, but only when the host activity forwards its results to onTmActivityResult.
 */
package com.taldalia.fesushare;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sdk.fesushare.R;
import com.taldalia.fesushare.base.ShareConfigData;
import com.taldalia.fesushare.base.ShareUploadData;
import com.taldalia.fesushare.listener.FuseSDKInitListener;
import com.taldalia.fesushare.listener.FuseShareListener;
import com.taldalia.fesushare.listener.NetWorkListener;
import com.taldalia.fesushare.utils.NetUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state lives in the one instance from getInstance, apart from the static fields below, which
 * are shared across instances and outlive any one share.
 */
public class FuseShareSDK {

    /**
     * Stays null when the QQ app id is empty, "0" or rejected by createInstance; every QQ path
     * checks it before using the QQ SDK, except doShareToQQ, which relies on its caller's check.
     */
    public static Tencent mTencent;

    /**
     * Set on each fuseShare call and read by uiListener and putBitmapToMedia, so callbacks always
     * go to the listener of the latest share.
     */
    static FuseShareListener fuseShareListener;

    /**
     * Params of the latest fuseShare call; the popup button handlers read it when tapped, not when
     * the popup was built.
     */
    static ShareParams fuseShareParams;

    /**
     * Created and registered in init; every WeChat send method calls sendReq on it, so init must
     * run first.
     */
    private IWXAPI api;
    /**
     * Kept with its context so a repeated init can unregister the old receiver before registering
     * a new one.
     */
    private BroadcastReceiver wxRefreshReceiver;
    private Context wxRefreshContext;
    /**
     * Edge in pixels of the square WeChat thumbnail; images are scaled to 150x150 whatever their
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Scene values copied into SendMessageToWX.Req.scene: session for chats, timeline for moments.
     */
    private int mSessionScene = 0;
    private int mTimelineScene = 1;
    private int mFavoriteScene = 2;

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static FuseShareSDK instance = null;
    /**
     * Filled from the extension JSON in getExtensionData and sent with every intent and click
     * report; they keep the last parsed values when parsing fails.
     */
    private static String roleId = "";
    private static String gameScence = "";

    /**
     * Built once in initView after a successful config fetch; show and dismiss reuse the same
     * window.
     */
    private PopupWindow popupWindow;

    private View contentView;

    /**
     * Button views looked up in initView from the inflated popup layout.
     */
    LinearLayout WXShareImg;
    LinearLayout TLShareImg;
    LinearLayout QQShareImg;
    LinearLayout ZoneShareImg;
    LinearLayout DWShareImg;
    TextView cancelTV;

    boolean wxStatus;
    boolean tlStatus;
    boolean qqStatus;
    boolean zoneStatus;

    private static final String TAG = "FuseShareSDK";
    /**
     * Non-null only after the config request returned status 1, which is the gate fuseShare checks
     * before showing anything.
     */
    private ShareConfigData fuseShareConfigData;

    /**
     * The config request runs asynchronously while init below runs at once, so the platform SDKs
     * are registered before the config result arrives. The popup view is only built on a success
     * with status 1; on failure or any other status, nothing is built, and fuseShare later refuses
     * with a toast.
     */
    public void initSDK(final Activity context, String appid, String qqAppId,String shareProvider , final FuseSDKInitListener initListener) {
        NetUtils.initShareConfig(context, new NetWorkListener() {
            @Override
            public void onSuccess(int requestCode, ShareConfigData response) {
                // The listener is told of success only when status is 1; a null response or other
                // status produces no callback at all.
                if (response != null) {
                    //初始化成功后，判断后台是否开关打开
                    if (response.getStatus() == 1) {
                        Log.d(TAG, "fuseShare() ++++++++=========");
                        // Must be stored before initView, because initView reads it to hide the QQ
                        // buttons.
                        fuseShareConfigData = response;
                        initListener.onSuccess(response);
                        //初始化分享弹框view
                        initView(context);
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, String error) {

            }
        });
        init(context, appid, qqAppId,shareProvider);
    }

    /**
     * Not synchronized, so it is meant to be called from the main thread.
     */
    public static FuseShareSDK getInstance() {
        if (instance == null) {
            instance = new FuseShareSDK();
        }
        return instance;
    }

    public void test()
    {
        TaldaLiaSDK.getInstance().share(new ShareParams());
    }

    /**
     * Registers the app id with WeChat, keeps it registered through a refresh broadcast, then
     * creates the QQ instance. The QQ SDK is given the file provider authority shareProvider +
     * ".fileprovider"; for a shareProvider of "com.app", that is "com.app.fileprovider".
     */
    public void init(Activity activity, final String appId, String qqAppId,String shareProvider) {
        //初始化微信SDK
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
        Context appContext = activity.getApplicationContext();
        // Unregistering only when the stored context is the same application context avoids
        // registering a second receiver on a repeated init.
        if (wxRefreshReceiver != null && wxRefreshContext == appContext) {
            appContext.unregisterReceiver(wxRefreshReceiver);
        }
        wxRefreshContext = appContext;
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On WeChat's refresh broadcast, the app id is registered again so later sendReq
                // calls still reach WeChat.
                api.registerApp(appId);
            }
        };
        appContext.registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        //初始化QQSDK
        String s = shareProvider + ".fileprovider";
        // The catch covers a null qqAppId too, since isEmpty on null throws; any failure leaves
        // mTencent null and QQ buttons fall back to opening the QQ app.
        try {
            //判断有无QQ的APPID
            if (qqAppId.isEmpty() || qqAppId.equals("0")) {
                mTencent = null;
            } else {
                mTencent = Tencent.createInstance(qqAppId, activity.getApplicationContext(), s);
            }
        } catch (Throwable e) {
            mTencent = null;
        }
        // Called whatever happened above, so it runs even when mTencent is null.
        Tencent.setIsPermissionGranted(true);
    }

    /**
     * Rejects null params and share type 0 with a toast before doing anything else. The permission
     * request is asynchronous, so the popup still opens while the dialog is pending; the gallery
     * fallback then asks again if access is still missing.
     */
    public void fuseShare(Activity activity, ShareParams shareparams, FuseShareListener listener) {
        if (shareparams == null || shareparams.getShareType() == 0) {
            Toast.makeText(activity, "传入了错误分享类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs before the config check, so roleId and gameScence update even when the share is
        // refused.
        getExtensionData(shareparams.getExtension());
        //检查权限
        Log.d("FuseShareSDK", "checkPermission(activity) is " + checkPermission(activity));
        if (!checkPermission(activity)) {
            requestPermission(activity);
        }

        Log.d(TAG, "fuseShare() =========");
        //在config初始化成功之后可以分享
        if (fuseShareConfigData != null && fuseShareConfigData.getStatus() == 1) {
            Log.d(TAG, "fuseShare() =========1111111111");

            //弹框
            fuseShareListener = listener;
            fuseShareParams = shareparams;
            showPopWindow(activity);
            uploadShareIntent(activity);
        } else {
            Toast.makeText(activity, "分享SDK未初始化成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the extension string as JSON and copies "roleID" and "Scene"; a missing key becomes
     * an empty string through optString. Invalid or null input throws inside the try, is logged,
     * and leaves both fields with their previous values.
     */
    public void getExtensionData(String extension) {
        try {
            JSONObject json = new JSONObject(extension);
            if (!TextUtils.isEmpty(json.toString())) {
                roleId = json.optString("roleID");
                gameScence = json.optString("Scene");
            }
            Log.d(TAG, "roleId = " + roleId);
            Log.d(TAG, "gameScence = " + gameScence);
        } catch (Exception e) {
            TaldaLiaLog.d("extEventFunc json error: " + e.getMessage());
        }
    }

    /**
     * Builds an intent report from the host SDK's channel info, user token, scene and role. Any
     * throwable, such as a missing channel key or a null token, is swallowed, so reporting can
     * never stop the share flow.
     */
    public void uploadShareIntent(Activity activity) {
        try {
            ShareUploadData shareUploadData = new ShareUploadData();
            shareUploadData.setDevelopAppId(TaldaLiaSDK.getInstance().getChannelInfo().getString("EFFECT_PROJECT_ID"));
            shareUploadData.setChannelId(TaldaLiaSDK.getInstance().getCurrChannelId() + "");
            shareUploadData.setSubChannelId(TaldaLiaSDK.getInstance().getSubChannelId() + "");
            shareUploadData.setGameSystem(gameScence);
            shareUploadData.setAccountId(TaldaLiaSDK.getInstance().getUToken().getSdkUserID());
            shareUploadData.setRoleId(roleId);
            NetUtils.shareIntentionReport(activity, shareUploadData);
        } catch (Throwable e) {

        }
    }

    /**
     * Same report as uploadShareIntent plus the source type; the popup buttons pass "1" for
     * WeChat, "2" for timeline, "3" for QQ, "4" for QQ zone and "5" for download.
     */
    public void uploadShareClick(Activity activity, String shareSourceType) {
        try {
            ShareUploadData shareUploadData = new ShareUploadData();
            shareUploadData.setShareSourceType(shareSourceType);
            shareUploadData.setDevelopAppId(TaldaLiaSDK.getInstance().getChannelInfo().getString("EFFECT_PROJECT_ID"));
            shareUploadData.setChannelId(TaldaLiaSDK.getInstance().getCurrChannelId() + "");
            shareUploadData.setSubChannelId(TaldaLiaSDK.getInstance().getSubChannelId() + "");
            shareUploadData.setGameSystem(gameScence);
            shareUploadData.setAccountId(TaldaLiaSDK.getInstance().getUToken().getSdkUserID());
            shareUploadData.setRoleId(roleId);
            NetUtils.shareClickReport(activity, shareUploadData);
        } catch (Throwable e) {

        }
    }

    /**
     * Expects context to be an Activity, since every button handler casts it. The popup spans the
     * full width and wraps its height; the layout and the ids of the share buttons are looked up
     * by name at runtime, while the style and the dismiss view come from the R class.
     */
    public void initView(Context context) {
        //找到布局
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pop_layout"), null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = popupWindow.getContentView();
        //按钮
        WXShareImg = view.findViewById(ResourceUtil.getId(context, "wx_share"));
        TLShareImg = view.findViewById(ResourceUtil.getId(context, "tl_share"));
        QQShareImg = view.findViewById(ResourceUtil.getId(context, "qq_share"));
        ZoneShareImg = view.findViewById(ResourceUtil.getId(context, "zone_share"));
        DWShareImg = view.findViewById(ResourceUtil.getId(context, "img_download"));
        cancelTV = view.findViewById(ResourceUtil.getId(context, "cancel_tv"));
        //设置弹框
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.MyPopWindowAnim);
        TextView dismiss = (TextView) contentView.findViewById(R.id.dismiss);
        //点击关闭弹框
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });

        //样式设置：判断从后台拉取的配置信息后台开关是否开启
        if (fuseShareConfigData != null && fuseShareConfigData.getStatus() == 1) {
            Log.d(TAG, "initView 0000000000000");
            if (!fuseShareConfigData.isQqStatus()) {
                QQShareImg.setVisibility(View.GONE);
                ZoneShareImg.setVisibility(View.GONE);
            }
            if (!fuseShareConfigData.isWxStatus()) {
                //里面的子布局不动正常返回
            }
        }

        //微信分享
        WXShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "WXShareImg click");
                //弹框消失
                dismissPopWindow();
                //上报
                uploadShareClick((Activity) context, "1");
                //判断主包ID和当前包名是否相同，并且sdk打开微信的话，就直接打开微信进行分享
                String serverPackageName = fuseShareConfigData.getPackageName();
                String currPageName = context.getPackageName();
                Log.d(TAG, "WXShareImg serverPackageName=" + serverPackageName);
                Log.d(TAG, "WXShareImg currPageName=" + currPageName);
                boolean flag = !TextUtils.isEmpty(serverPackageName) && !TextUtils.isEmpty(currPageName) && serverPackageName.equals(currPageName);
                Log.d(TAG, "WXShareImg flag=" + flag);
                if (flag) {
                    if (fuseShareParams.getShareType() == 1) {
                        //文字
                        sendTextToWX(fuseShareParams, false);
                    } else {
                        //图片
                        sendImgToWX((Activity) context, fuseShareParams, false);
                    }
                } else {
                    //将图片数据存到相册
                    putBitmapToMedia(context, System.currentTimeMillis() + "", fuseShareParams);
                    //直接打开微信
                    jumpWXApp(context);
                }
            }
        });
        //朋友圈分享
        TLShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "TLShareImg click");
                String serverPackageName = fuseShareConfigData.getPackageName();
                String currPageName = context.getPackageName();

                boolean flag = !TextUtils.isEmpty(serverPackageName) && !TextUtils.isEmpty(currPageName) && serverPackageName.equals(currPageName);
                if (flag) {
                    //弹框消失
                    dismissPopWindow();
                    //上报
                    uploadShareClick((Activity) context, "2");
                    if (fuseShareParams.getShareType() == 1) {
                        //文字
                        sendTextToWX(fuseShareParams, true);
                    } else {
                        //图片
                        sendImgToWX((Activity) context, fuseShareParams, true);
                    }
                } else {
                    //弹框消失
                    dismissPopWindow();
                    //将图片数据存到相册
                    putBitmapToMedia(context, System.currentTimeMillis() + "", fuseShareParams);
                    //直接打开微信
                    jumpWXApp(context);
                }
            }
        });
        //QQ好友
        QQShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "QQShareImg click");
                //弹框消失
                dismissPopWindow();
                //上报
                uploadShareClick((Activity) context, "3");
                String serverPackageName = fuseShareConfigData.getPackageName();
                String currPageName = context.getPackageName();
                Log.d(TAG, "WXShareImg serverPackageName=" + serverPackageName);
                Log.d(TAG, "WXShareImg currPageName=" + currPageName);
                boolean flag = !TextUtils.isEmpty(serverPackageName) && !TextUtils.isEmpty(currPageName) && serverPackageName.equals(currPageName);
                Log.d(TAG, "WXShareImg flag=" + flag);
                if (flag && mTencent != null) {
                    //分享QQ好友
                    sendToQQ((Activity) context, fuseShareParams);
                } else {
                    //将图片数据存到相册
                    putBitmapToMedia(context, System.currentTimeMillis() + "", fuseShareParams);
                    //直接打开QQ
                    jumpQQApp(context);
                }

            }
        });
        //QQ空间分享
        ZoneShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "ZoneShareImg click");
                dismissPopWindow();
                uploadShareClick((Activity) context, "4");
                if (mTencent != null) {
                    //分享QQ空间
                    sendToQQZone((Activity) context, fuseShareParams);
                } else {
                    //将图片数据存到相册
                    putBitmapToMedia(context, System.currentTimeMillis() + "", fuseShareParams);
                    //直接打开QQ
                    jumpQQApp(context);
                }
            }
        });

        // Only saves the image to the gallery; no app is launched.
        DWShareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "DWShareImg click");
                dismissPopWindow();
                uploadShareClick((Activity) context, "5");
                //将图片数据存到相册
                putBitmapToMedia(context, System.currentTimeMillis() + "", fuseShareParams);
            }
        });

        //点击取消
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "cancelTV click");
                dismissPopWindow();
            }
        });
    }

    /**
     * Relies on initView having built popupWindow; it is only reached from buttons inside that
     * popup or after it was shown.
     */
    private void dismissPopWindow() {
        if (popupWindow.isShowing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    //显示弹框
    private void showPopWindow(Activity activity) {
        fitPopupWindowOverStatusBar(true);
        Log.d(TAG, "xxxxxxxxxxxxxx");
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 适配刘海屏 全面屏
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen) {
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(popupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a request tag from the type and the current millisecond time, for example "img" at
     * 12345 gives "img12345"; a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Builds a WeChat text message from content, summary and title; shareScene true targets the
     * timeline, false a chat.
     */
    public void sendTextToWX(ShareParams shareParams, boolean shareScene) {
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        Log.d(TAG, "shareparams = " + shareParams.getContent() + " " + shareParams.getSummary() + " " + shareParams.getTitle());
        textObj.text = shareParams.getContent();
        //创建一个WXMediaMessage对象
        //使用刚才创建的WXTextObject对象作为mediaObject参数
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareParams.getSummary();
        msg.mediaTagName = shareParams.getTitle();
        //创建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (shareScene) {
            req.scene = mTimelineScene; // 发送至朋友圈
        } else {
            req.scene = mSessionScene; // 发送至聊天界面
        }
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Treats imageUrl as a local file path. If decoding fails, it toasts and returns without
     * sending or calling the listener. The 150x150 thumbnail is encoded to PNG bytes by
     * bmpToByteArray, and the source bitmap is recycled after the image object and thumbnail are
     * built.
     */
    public void sendImgToWX(Activity context, ShareParams shareParams, boolean shareScene) {
        // 把本地图片转换成Bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(shareParams.getImageUrl());

        if (null == bitmap) {
            Toast.makeText(context, "微信分享的本地图片地址异常", Toast.LENGTH_SHORT).show();
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        bitmap.recycle();
        thumbBmp.recycle();
        //创建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (shareScene) {
            req.scene = mTimelineScene;// 分享至朋友圈
        } else {
            req.scene = mSessionScene;// 分享至聊天界面
        }
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Encodes as PNG at quality 100 and copies the bytes out before closing. With needRecycle
     * true, the bitmap is recycled, so the caller must not draw it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shares the source URL as a web page to a chat, with the app icon as thumbnail. When the icon
     * resource can't be decoded into a bitmap, for example with a vector icon, the message is sent
     * without a thumbnail.
     */
    public void sendLinkToWX(Activity context, ShareParams shareParams) {
        //初始化WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareParams.getSourceUrl();
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareParams.getTitle();
        msg.description = shareParams.getSummary();
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
        if (bmp != null) {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mSessionScene;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Expects mTencent to be non-null; the QQ button checks this first. Share type 1 sends
     * req_type 1; type 2 sends req_type 5 and repeats imageUrl as imageLocalUrl; any other type
     * adds no req_type.
     */
    public void sendToQQ(Activity context, ShareParams shareParams) {
        Log.d(TAG, "ToQQShare shareParams = " + shareParams.toString());
        final Bundle params = new Bundle();
        params.putString("title", shareParams.getTitle());
        params.putString("appName", shareParams.getAppName());
        params.putString("summary", shareParams.getSummary());
        params.putInt("cflag", 2);
        params.putString("targetUrl", shareParams.getSourceUrl());
        params.putString("imageUrl", shareParams.getImageUrl());
        if (shareParams.getShareType() == 1 ) {
            params.putInt("req_type", 1);
        } else if(shareParams.getShareType() == 2) {
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", shareParams.getImageUrl());

        }
        doShareToQQ(context, params);

    }

    private void doShareToQQ(Activity context, Bundle params) {
        mTencent.shareToQQ(context, params, uiListener);
    }

    /**
     * Returns silently on null context, params or QQ instance, so no listener callback fires in
     * those cases. Type 1 sends title, summary, target URL and at most one image; type 2 publishes
     * summary, image, video path and an extMap with extension and callback strings; any other type
     * does nothing.
     */
    public void sendToQQZone(Activity context, ShareParams shareParams) {
        if (context == null || shareParams == null) {
            return;
        }
        if (mTencent == null) {
            return;
        }
        //分享图文
        if (1 == shareParams.getShareType()) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", shareParams.getTitle());// 标题
            params.putString("summary", shareParams.getSummary());// 摘要
            params.putString("targetUrl", shareParams.getSourceUrl());// 内容地址
            // 支持传多个imageUrl
            ArrayList<String> imgList = new ArrayList<String>();
            if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
                imgList.add(shareParams.getImageUrl());
            }
            if (!imgList.isEmpty()) {
                params.putStringArrayList("imageUrl", imgList);
            }
            // The QQ call is posted to the UI thread, so this method may be called from any
            // thread; params is final so the Runnable can capture it.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.shareToQzone(context, params, uiListener);
                }
            });
        } else if (2 == shareParams.getShareType()) {//分享视频
            final Bundle params = new Bundle();
            params.putInt("req_type", 3);
            params.putString("summary", shareParams.getSummary());// 摘要
            // 支持传多个imageUrl
            ArrayList<String> imgList = new ArrayList<String>();
            if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
                imgList.add(shareParams.getImageUrl());
            }
            if (!imgList.isEmpty()) {
                params.putStringArrayList("imageUrl", imgList);
            }
            if (!TextUtils.isEmpty(shareParams.getVideoPath())) {
                params.putString("videoPath", shareParams.getVideoPath());
            }
            /** 自定义字段传入参数，根据需求添加 */
            Bundle extMap = new Bundle();
            extMap.putString("hulian_extra_scene", shareParams.getExtension());
            extMap.putString("hulian_call_back", shareParams.getCallBack());
            params.putBundle("extMap", extMap);
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTencent.publishToQzone(context, params, uiListener);

                }
            });
        }
    }

    /**
     * Forwards every QQ result to the static listener with the fixed code 6; results only arrive
     * when onTmActivityResult is called from the host activity.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.d(TAG, "QQShare onComplete " + o.toString());
            fuseShareListener.onComplete(6, o);
        }

        @Override
        public void onError(UiError uiError) {
            Log.d(TAG, "QQShare onError " + uiError.toString());
            // The error text is the message followed directly by the numeric code, with no
            // separator.
            fuseShareListener.onError(6, uiError.errorMessage + uiError.errorCode);
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "QQShare onCancel ");
            fuseShareListener.onCancel(6);
        }

        @Override
        public void onWarning(int i) {
            Log.d(TAG, "QQShare onWarning ");
            fuseShareListener.onWarning(6);
        }
    };

    /**
     * True only for a non-directory path that exists and holds more than one byte, so empty and
     * one-byte files count as missing. A null path throws inside the try and yields false.
     */
    static boolean isFileExist(String path) {
        boolean isExist = false;
        try {
            File file = new File(path);
            if (!file.isDirectory()) {
                if (file.exists() && file.length() > 1) {
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 读取文件夹下所有文件的路径
     */
    public static List<String> getFilesAllName(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files == null) {
            Log.e("error", "空目录");
            return null;
        }
        List<String> s = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            s.add(files[i].getAbsolutePath());
        }
        return s;
    }

    private File getTempFile(Context context, String url) {
        File file = null;
        try {
            // 获取文件名
            String fileName = Uri.parse(url).getLastPathSegment();
            file = File.createTempFile(fileName, null, context.getFilesDir());
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * 写入私有空间
     *
     * @param context
     * @param content 存的内容
     */
    private void savePackageFile(Context context, String content) {
        FileOutputStream fis = null;
        try {
            //以追加模式打开私有文件，获取文件的输出流
            fis = context.openFileOutput("xxx", Context.MODE_APPEND);
            //将字符串转字节后写入输出流
            fis.write(content.getBytes());
            //刷新当前缓存的字节到文件中
            fis.flush();
            //关闭输出流
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void readSaveFile(Context context) {
        try {
            FileInputStream fis = context.openFileInput("hello");
            byte[] buffer = new byte[1024];
            int len = 0;
            StringBuilder sb = new StringBuilder("");
            while ((len = fis.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, len));
            }
            Log.d("msg44444444444444", "readSaveFile: \n" + sb.toString());
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImgFromAssetsToPhone(Context context) {
        FileOutputStream fos = null;
        InputStream inputStream = null;
        AssetManager assets = context.getAssets();
        try {
            inputStream = assets.open("1111.png");
            fos = context.openFileOutput("1111.png", 0);
            //也可以用FileOutputStream（File file）直接写到sd卡中
            int len = 0;
            byte[] bytes = new byte[1024];
            while ((len = inputStream.read(bytes)) != -1) {
                fos.write(bytes, 0, len);
            }
            Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True for any existing file or directory; an exception such as a null path gives false.
     */
    public boolean fileIsExists(String filePath) {
        try {
            File f = new File(filePath);
            return f.exists() || f.isDirectory();
        } catch (Exception e) {
            return false;
        }
    }

    //请求动态权限
    public void requestPermission(Context context) {
        // From API 29 on, nothing is requested, matching checkPermission, which treats those
        // versions as granted. Below 29, it asks for read and write external storage with request
        // code 1, and the result goes to the host activity.
        if ((Build.VERSION.SDK_INT >= 29)) {
            return;
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Both read and write must be granted below API 29; from 29 on, it always returns true.
     */
    private boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        } else {
            int hasReadSdcardPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteSdcardPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return (hasReadSdcardPermission == PackageManager.PERMISSION_GRANTED && hasWriteSdcardPermission == PackageManager.PERMISSION_GRANTED);
        }
    }


    //保存图片到相册
    public void putBitmapToMedia(Context context, String fileName, ShareParams shareParams) {
        if (checkPermission(context)) {
            Log.d(TAG, "------------ " + isFileExist(shareParams.getImageUrl()));
            if (isFileExist(shareParams.getImageUrl())) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeFile(shareParams.getImageUrl());
                    if (null == bitmap) {
                        Toast.makeText(context, "本地图片地址异常，无法保存到本地", Toast.LENGTH_SHORT).show();
                        if (fuseShareListener != null) {
                            fuseShareListener.onError(6, "本地图片地址异常");
                        }
                        return;
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    ContentResolver contentResolver = context.getContentResolver();
                    // Inserting the row first gives the URI to write into; if insert or
                    // openOutputStream fails, the exception is caught below and only logged.
                    Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    OutputStream outputStream = context.getContentResolver().openOutputStream(insert);
                    if (outputStream != null && !("").equals(outputStream.toString())) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG,100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }else{
                        Toast.makeText(context, "本地图片地址异常，无法保存到本地", Toast.LENGTH_SHORT).show();
                    }
                    bitmap.recycle();
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                    Log.d("msg44444444444444", "图片保存成功");
                } catch (Exception e) {
                    Log.d("msg44444444444444", "图片保存失败");
                    e.printStackTrace();
                }
            }
        } else {
            requestPermission(context);
        }
    }

    /**
     * Creates fileSavePathSrc/res/cache when missing and writes fileName + ".png" there; for base
     * "/data/a" and name "x", the file is "/data/a/res/cache/x.png". IOExceptions from opening the
     * stream propagate to the caller.
     */
    public void saveImg(Bitmap finalBitmap, String fileSavePathSrc, String fileName) throws IOException {
        File path = new File(fileSavePathSrc + "/res/" + "cache");
        if (!path.exists()) {
            path.mkdirs();
        }
        String saveFilePathSrc = path.getPath() + File.separator + fileName + ".png";
        File file = new File(saveFilePathSrc);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        Log.e("FileUtils", saveFilePathSrc + " 保存成功");
        bos.flush();
        bos.close();
    }

    /**
     * Returns null when the file is absent or can't be decoded.
     */
    public Bitmap getImgFromSDCard(String fileNamePath) {
        Bitmap bitmap = null;
        File file = new File(fileNamePath);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(fileNamePath);
        }
        return bitmap;
    }

    public void saveInSdcard(Context context, Bitmap bmp) {
        // 内部存储
        String basePath = "" + context.getFilesDir();
        Log.d(TAG, "targetPath =" + basePath);

        try {
            FileOutputStream fos = context.openFileOutput("hello", Context.MODE_PRIVATE);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "targetPath =" + basePath);
        }
        getTempFile(context, "23893289");
    }

    /**
     * 打开微信app
     *
     * @param context
     */
    public void jumpWXApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "检查到您手机还没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * 打开qq app
     *
     * @param context
     */
    public void jumpQQApp(Context context) {
        // getLaunchIntentForPackage returns null when QQ isn't installed; the resulting failure is
        // caught and shown as the install toast.
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "检查到您手机还没有安装QQ，请安装后使用该功能", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; without it, the QQ SDK never
     * delivers results to uiListener, and the share listener gets no QQ callbacks.
     */
    public void onTmActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

}
