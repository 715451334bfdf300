/*
 * Handles status bar layout. It reads the status bar height from the system dimension resource and
 * records whether the window reports a display cutout. It also makes the status bar transparent
 * and sizes a placeholder view to the bar's height. isShowTopArea must be called, and a layout
 * pass must run, before judgeHiddenTopArea reflects the current window; until then it returns
 * false or the last recorded value.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

public class StBarUtil {
    /**
     * Written by the layout listener that isShowTopArea registers and read by judgeHiddenTopArea.
     * The static field is shared by all activities, so it holds the result from the last layout
     * pass of any of them.
     */
    private static boolean hiddenTopArea;
    private static Activity mActivity = null;
    /**
     * 获取状态栏高度
     */

    public static int getStatusBarHeight (Context activity){
        int statusBarHeight = 0;

        Resources resources = activity.getResources();
        // Looks the dimension up by name in the android package. When it isn't found the id is 0
        // and the method returns 0.
        int resourceID = resources.getIdentifier("status_bar_height","dimen","android");
        if(resourceID>0){
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceID);
        }

        return statusBarHeight;
    }

    public static void isShowTopArea(Context context){
       try {
           int apiVersion = Build.VERSION.SDK_INT;
           // On API 28 and above the cutout check waits for a global layout pass, because
           // getRootWindowInsets returns null until the decor view is attached. The listener stays
           // registered, so the flag is refreshed on every layout pass. On those versions a
           // non-Activity context leaves the flag unchanged.
           if (apiVersion >= 28){
               if (context instanceof  Activity){
                   Activity activity  = (Activity) context;
                   View decorView = activity.getWindow().getDecorView();
                   decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                       @Override
                       public void onGlobalLayout() {
                           WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                           if (rootWindowInsets != null){
                               DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                               if(displayCutout != null){
                                   //说明存在刘海屏
                                   hiddenTopArea = true;
                               }else {
                                   hiddenTopArea = false;
                               }
                           }else {
                               hiddenTopArea = false;
                           }
                       }
                   });
               }
           }else {
                 hiddenTopArea = false;
           }
       }catch (Exception e){
           e.printStackTrace();
       }

    }

    public static boolean judgeHiddenTopArea() {
        return hiddenTopArea;
    }

    /**
     * 设置占位状态栏视图的可见性与高度，并使状态栏透明
     */

    public static final void setOccupationHeight(Activity mActivity, View view, boolean falg) {
        StBarUtil.mActivity =  mActivity;
        View topView;
        // When view is given, only its subtree is searched for the placeholder; otherwise the
        // activity's whole window is searched.
        if (view != null) {
            topView = view.findViewById(ResourceUtil.getId(mActivity,"floatpopup_view"));
        } else {
            topView = mActivity.findViewById(ResourceUtil.getId(mActivity,"floatpopup_view"));
        }
        if (topView != null) {
            if (falg) {
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }
            //获取到状态栏的高度
            int statusHeight = getStatusBarHeight(mActivity);
            //填充在统一布局中自定义的状态栏
            ViewGroup.LayoutParams params = topView.getLayoutParams();
            // The placeholder gets the status bar height even when it is hidden, so showing it
            // later needs no resize.
            params.height = statusHeight;
            topView.setLayoutParams(params);
        }
        //全透明实现
        mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // With LAYOUT_FULLSCREEN the content reaches under the transparent status bar, and the
        // placeholder sized above keeps it clear of the bar. setStatusBarColor needs API 21.
        mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

}
