/*
 * Serves as one entry point for device tools: root and emulator checks, the installed package
 * list, device scoring, notch detection, and picking, taking or saving photos. Most methods
 * forward to a helper class. The photo overloads that take a path wrap the GalleryUtils callback,
 * so on success the image is first scaled into that path and the path is then reported. The static
 * mContext and deviceAdapter are shared by every caller.
 */
package com.taldalia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.tool.listener.ResultListener;
import com.taldalia.game.utils.CheckEmulatorUtils;
import com.taldalia.game.utils.CheckSystemRoot;
import com.taldalia.tool.util.DeviceScoreUtils;
import com.taldalia.tool.util.GalleryUtils;
import com.taldalia.game.utils.PackageInfoUtils;
import com.taldalia.tool.util.notch.DeviceAdapter;

public class TaldaLiaTools {
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a partly built object.
     */
    private static volatile TaldaLiaTools instance = null;

    /**
     * 结果回调码
     */
    public static final int CODE_RESULT_SUCCESS = 0;
    public static final int CODE_RESULT_FAIL = 1;

    /**
     * 服务ID定义
     */
    public static final int CODE_FUNCTION_GET_PICTURE = 1001;
    public static final int CODE_FUNCTION_TAKE_PHOTO = 1002;
    public static final int CODE_FUNCTION_SAVE_PHOTO = 1003;

    /**
     * Set once per instance; on API 29 and above, takePhoto scales through a URI instead of a file
     * path.
     */
    public boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    /**
     * Holds the last activity passed to initData, getNotchHeight or isNotchScreen; getContext
     * returns null until one of them has run.
     */
    private static Activity mContext;
    private static final String TAG = "TaldaLiaTools";




    public static TaldaLiaTools getInstance(){
        if(instance == null ){
            synchronized (TaldaLiaTools.class){
                // Checked again inside the lock because another thread may have created the
                // instance while this one was waiting.
                if(instance == null){
                    instance = new TaldaLiaTools();
                }
            }
        }
        return instance;
    }



    public void initData(Activity activity){
        mContext = activity;
    }

    public Activity getContext(){
        return mContext;
    }


    public boolean checkRoot(Context content){
        return CheckSystemRoot.checkRoot(content);
    }


    /**
     * 检测模拟器
     */
    public boolean isEmulator(Activity activity) {
        return CheckEmulatorUtils.isEmulator(activity);
    }

    public String getInstalledPackages(Context content){
        // Returns the string form of whatever PackageInfoUtils builds.
        return PackageInfoUtils.getPackagesInfo(content).toString();
    }

    /**
     * 查询设备评分
     */
    public void getDeviceScore(Activity context, String product, ResultListener listener){
        // product 为空时使用默认 tier 配置
        String configProduct = TextUtils.isEmpty(product) ?
                "{\"tier\": \"3\"}" : product;

         // The listener is handed on unchanged, so it receives DeviceScoreUtils' result directly.
         DeviceScoreUtils.getDeviceScore(context, configProduct, listener);
    }


    public int getNotchHeight(Activity content){
        mContext = content;


        // Created on the first notch query and reused by both notch methods afterwards.
        if (deviceAdapter == null) {
            deviceAdapter = DeviceAdapter.Create();
        }

        return deviceAdapter.getNotchHeigth();
    }


    private static DeviceAdapter deviceAdapter;

    /**
     * 查询是否挖孔屏
     */
    public boolean isNotchScreen(Activity activity) {
        mContext = activity;

        if (deviceAdapter == null) {
            deviceAdapter = DeviceAdapter.Create();
        }

        // Any height above 0 counts as a notch; for example, a height of 0 gives false.
        return deviceAdapter.getNotchHeigth() > 0;
    }

    private String getCpuCoreInfo(Activity content){
        String result = "";

        return result;
    }

    private void bindThreadOnCore(final Activity content, final int cup, final long timeout) {
    }


    public void runOnMainThread(Activity context, Runnable runnable) {
        // Queues the runnable on the main looper and returns at once, so it runs later even when
        // the caller is already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // Hands the host activity's result to the GalleryUtils singleton that started the picker
        // or camera.
        GalleryUtils.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity context, int requestCode, String permissions[], int[] grantResults) {
        GalleryUtils.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }


    public void pickFromGallery(Activity context, String path, int size, ResultListener listener) {
        // Only result codes 0 and 1 are passed on. On success msg is the picked source path, and
        // the image is scaled from it into path, limited by size.
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(context, (code, msg) -> {
            if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                try {
                    Log.d(TAG, "pickFromGallery and cap:"+ msg);
                    GalleryUtils.getInstance().scaleImage(context, msg, path, size);
                    // Reports the destination path rather than the picked source.
                    listener.onResult(code, path);
                } catch (Exception e) {
                    // Any scaling error becomes CODE_RESULT_FAIL, with the exception message
                    // prefixed by "save error: ".
                    listener.onResult(CODE_RESULT_FAIL, "save error: " + e.getMessage());
                    e.printStackTrace();
                }
            } else if(code == TaldaLiaTools.CODE_RESULT_FAIL)
                listener.onResult(code, msg);
        });
    }


    public void pickFromGallery(Activity context, ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndOpenGallery(context, listener);
    }

    public void takePhoto(Activity context, String path, int size, ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(context, (code, msg) -> {
            if (code == TaldaLiaTools.CODE_RESULT_SUCCESS) {
                try {
                    Log.d(TAG, "takePhoto and cap: "+msg);
                    String srcPath = null;

                    // On Android Q and above, msg is not used and the capture is read back through
                    // a URI. Below Q, msg is the captured file's path.
                    if(isAndroidQ) {
                        GalleryUtils.getInstance().scaleImageWithUri(context, path, size);
                    } else  {
                        srcPath = msg;
                        GalleryUtils.getInstance().scaleImage(context, srcPath, path, size);
                    }
                    listener.onResult(code, path);
                } catch (Exception e) {
                    listener.onResult(CODE_RESULT_FAIL, "save error: " + e.getMessage());
                    e.printStackTrace();
                }
            } else if(code == TaldaLiaTools.CODE_RESULT_FAIL)
                listener.onResult(code, msg);
        });
    }

    /**
     * This overload skips scaling, so the listener receives GalleryUtils' raw result.
     */
    public void takePhoto(Activity context,ResultListener listener) {
        GalleryUtils.getInstance().checkPermissionAndTakePhoto(context, listener);
    }

    public void savePhoto(Activity context, String path, ResultListener listener) {
        // Permission handling and the save itself are left to GalleryUtils, which reports the
        // outcome straight to the listener.
        GalleryUtils.getInstance().checkPermissionAndSaveToGallery(context,path, listener);
    }
}
