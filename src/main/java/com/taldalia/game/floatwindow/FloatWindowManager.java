/*
 * Owns one floating ball view and attaches it to the system window manager or detaches it. The
 * constructor builds the overlay layout parameters before creating the MainFloatWindow that
 * receives them, and the ball later moves itself by editing that same params object.
 * showFloatWindow and hideFloatWindow use the isShow flag so that repeated calls do not add or
 * remove the view twice. Showing first checks overlay permission; when permission is missing, it
 * only requests it and returns.
 */
package com.taldalia.game.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.taldalia.game.listener.FloatWindowListener;
import com.taldalia.game.utils.FloatWindowPermission;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private boolean isShow;
    private Context mContext = null;
    private MainFloatWindow mainFloatWindow;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams params;
    private int screenwight;
    private int screenheight;
    private FloatWindowListener listener;
    private Boolean flag = false;

    /**
     * The context is passed to MainFloatWindow, which casts it to Activity, so callers must pass
     * an Activity.
     */
    public FloatWindowManager(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        initParams();
        mainFloatWindow = new MainFloatWindow(context, mWindowManager, params);
    }

    private void initParams() {
        params = new WindowManager.LayoutParams();

        // Uses window type 2038 above API level N_MR1 and the system-alert type below it.
        // FLAG_NOT_FOCUSABLE keeps key input focus away from this overlay window.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            params.type = 2038;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        screenwight = WindowUtil.getScreenWidth(mContext);
        screenheight = WindowUtil.getScreenHeight(mContext);
        // In portrait, where width is below height, the ball starts halfway down the screen: a
        // 1080x2340 screen gives y = 1170. Otherwise y is the full screen height. x keeps its
        // default of 0, against the left edge.
        if (screenwight < screenheight) {
            params.y = WindowUtil.getScreenHeight(mContext)/2;
            Log.e(TAG, "initParams:  params.y"+ params.y );
        }else {
            params.y = WindowUtil.getScreenHeight(mContext);
        }

    }

    public void hideFloatWindow() {
        if (!isShow) {
            return;
        }
        if (mainFloatWindow != null) {
            mWindowManager.removeView(mainFloatWindow);
        }

        isShow = false;
    }



    /**
     * When permission is missing the method requests it and returns without showing the ball, so a
     * later call is needed once permission is granted.
     */
    public void showFloatWindow() {
        if (FloatWindowPermission.getInstance().checkPermission(mContext)) {
            Log.e(TAG, "onWindowFocusChanged: 已经授权");
        } else {
            FloatWindowPermission.getInstance().applyPermission(mContext);
            return;
        }
        if (isShow) {
            return;
        }
        if (mainFloatWindow != null) {
            mWindowManager.addView(mainFloatWindow, params);
        }
        isShow = true;
    }




    public interface Clickcancelcallback {
        void onclickbtn(boolean onclick);
    }

}
