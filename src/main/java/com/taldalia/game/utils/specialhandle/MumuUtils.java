/*
 * Picks, for the current activity, either an AutoSize density conversion with 880f or 480f, or the
 * global AutoSizeCompat conversion on its resources. isHorizontalBig6 gates each handler; when it
 * is false they fall back to the global conversion or do nothing. handleActvityOnResumeAdapter
 * writes JavaMethod.cacheDesity and the shared flags JavaMethod.isOpenWs and JavaMethod.mark.
 * handleXCDrop and handleAccountXCDrop then compare that cached value with the stored
 * "target_density" preference and read those flags, so the resume handler must run first for them
 * to see a fresh value. Every handler prints and swallows exceptions.
 */
package com.taldalia.game.utils.specialhandle;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.JavaMethod;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.SystemUtil;

import me.shushu.autosize.AutoSize;
import me.shushu.autosize.AutoSizeCompat;

/**
 * 处理xc丢帧的问题
 */
public class MumuUtils {
    /**
     * 登录账号下，解决xc丢帧的问题
     */
    public static void handleAccountXCDrop(){
        try {
            Context context = ActivityUtil.getInstance().getCurrentActivity();
            if(!isHorizontalBig6(context)){
                AutoSizeCompat.autoConvertDensityOfGlobal(context.getResources());
                return;

            }
            String target_density = (String) SharedPreferencesUtils.getParam(context, "target_density", "");
            // The cached float is turned into text with float formatting, so 2.0f becomes "2.0".
            // The match holds only if the preference was saved in the same form: a stored "2" does
            // not match and takes the 880f branch.
            if(!(""+JavaMethod.cacheDesity).equals(target_density)){
                AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 880f,false);


            }else{//如果要传递的target_density和target_density相等不需要适配直接取消
                // An equal density skips the per-activity conversion and only applies the global
                // one.
                AutoSizeCompat.autoConvertDensityOfGlobal(context.getResources());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Activity.onResume()全局处理xc丢帧的问题
     */
    public static void handleActvityOnResumeAdapter(Activity activity, String newDensity){
        try {
            // Outside the gated configuration the cached density and flags are left untouched.
            if(!isHorizontalBig6(activity)){//非微仓横屏模拟器的逻辑先不处理
                return   ;
            }
            // A non-numeric newDensity throws here, and the catch runs before cacheDesity or any
            // flag changes.
            JavaMethod.cacheDesity = Float.parseFloat(newDensity);
            String target_density = (String) SharedPreferencesUtils.getParam(activity, "target_density", "");
            // The flags change only when checkServiceActivity returns true; otherwise isOpenWs and
            // mark keep their earlier values for handleXCDrop.
            if(JavaMethod.checkServiceActivity(activity)){//当前服务视图
                JavaMethod.isOpenWs = true;
                // mark records whether more than one activity is tracked right now: a size of 2
                // sets it true, and a size of 1 sets it false.
                if(ActivityUtil.getInstance().activitys.size()>1){
                    JavaMethod.mark = true;
                }else{
                    JavaMethod.mark = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理xc丢帧的问题
     */
    public static void handleActvitysAdapter(String newDensity){
        /**
         * 切换分辨率发现val分辨率大于当前分辨率
         */
        try {
            // Unlike the other handlers there is no isHorizontalBig6 gate here, so this runs in
            // any configuration.
            String target_density = (String) SharedPreferencesUtils.getParam(ActivityUtil.getInstance().getCurrentActivity(), "target_density", "");
            // Equal strings mean no conversion at all.
            if(!newDensity.equals(target_density)){
                // Differing values are compared as numbers: stored "1.5" with new "2.0" takes
                // 880f, and stored "2.0" with new "1.5" takes 480f. An empty stored value makes
                // parseFloat throw, and nothing is converted.
                if(Float.parseFloat(target_density)< Float.parseFloat(newDensity)){
                    AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 880f,false);
                }else{
                    AutoSize.autoConvertDensity(ActivityUtil.getInstance().getCurrentActivity(), 480f,false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理xc丢帧的问题
     */
    public static void handleXCDrop(String newDensity){
        try {
            Activity topActivity = ActivityUtil.getInstance().getCurrentActivity();
            if (!isHorizontalBig6(topActivity)) {//非微仓横屏模拟器的逻辑先不处理
                AutoSizeCompat.autoConvertDensityOfGlobal(topActivity.getResources());
                return;
            }
            String target_density = (String) SharedPreferencesUtils.getParam(topActivity, "target_density", "");
            String cacheDesityStr = String.valueOf(JavaMethod.cacheDesity);
            if (!cacheDesityStr.equals(target_density)) {//分辨率不相同
                // A pending activity switch from JavaMethod takes priority in both branches. It is
                // cleared after use so the next call falls through to the other checks.
                if(JavaMethod.isSwitchActStatus()){
                    AutoSize.autoConvertDensity(topActivity, 880f, false);
                    JavaMethod.clearSwitchActName();
                }else if(JavaMethod.checkLastActNotService()){//当前视图不是服务view
                    // Texts can differ while the numbers are equal: stored "2" against cached
                    // "2.0" is not lower, so it takes 480f. Stored "1.5" against "2.0" takes 880f.
                    if (Float.parseFloat(target_density) < Float.parseFloat(cacheDesityStr)) {//切换分辨率发现val分辨率大于当前分辨率
                        AutoSize.autoConvertDensity(topActivity, 880f, false);
                    } else {
                        AutoSize.autoConvertDensity(topActivity, 480f, false);
                    }
                }else {
                    // A mismatch while the last activity is the service one always uses 880f.
                    AutoSize.autoConvertDensity(topActivity, 880f, false);
                }
            } else {//分辨率相同
                if(JavaMethod.isSwitchActStatus()){
                    AutoSize.autoConvertDensity(topActivity, 480f,false);
                    JavaMethod.clearSwitchActName();
                } else if (JavaMethod.isOpenWs) {
                    if (JavaMethod.mark) {
                        AutoSize.autoConvertDensity(topActivity, 480f,false);
                    } else {
                        AutoSize.autoConvertDensity(topActivity, 880f,false);
                        JavaMethod.isOpenWs = false;
                    }
                } else {
                    AutoSize.autoConvertDensity(topActivity, 480f,false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 微仓对横屏平板设置
     * @param context
     * @return
     */
    public static boolean isHorizontalBig6(Context context){
        try {
            // All four conditions must hold, checked left to right, so the input method is only
            // read once orientation and SDK pass. Any exception in these checks yields false.
            if(LeLanConfig.screen_orientation == 1002
                    &&Build.VERSION.SDK_INT>28
                    &&SystemUtil.getInputMethod(context).contains("nemu-vinput")&&SystemUtil.getSystemVersionInteger()>6){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
