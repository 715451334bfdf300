/*
 * Formats login display data: maps a login type code to a drawable resource id, turns a last-login
 * timestamp into a relative Chinese description, and builds underlined text spans. The class is a
 * lazily created singleton that uses double-checked locking.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;

public class ShowUtils {
    private ShowUtils() {
    }
    private static ShowUtils showUtils;
    public static ShowUtils getInstance(){
        if(showUtils ==null){
            synchronized (ShowUtils.class){
                if (showUtils == null){
                    showUtils = new ShowUtils();
                }
            }
        }

        return showUtils;
    }

    /**
     * An empty code, or any code other than 1, 2, 3, 5 and 9, gets the generic account icon. Each
     * name is passed through LayoutUtils.transGoldLayoutName before ResourceUtil resolves it.
     */
    public int showImgId(Context mContext,String loginTimes){
        if(TextUtils.isEmpty(loginTimes)){
            return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_icon"));
        }
        switch (loginTimes){
            case "1"://游客登录
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_quick_game_icon"));

            case "2"://qq登录
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_qq_icon"));

            case "3"://微信登录
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_wx_icon"));

            case "5"://手机登录
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_phone_icon"));

            case "9":// taptap登录
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_tap_icon"));

            default:{
                return ResourceUtil.getDrawableId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_account_icon"));
            }
        }

    }

    /**
     * Treats the argument as epoch seconds, so it is multiplied by 1000 before it is subtracted
     * from the current milliseconds. Months count as 30 days and years as 365, e.g. 90000 s ago is
     * 25 hours, which shows as 1 day. A future timestamp gives a negative difference and lands in
     * the first bucket. Null or non-numeric input is caught and gives an empty string.
     */
    public String showLastTimeDes(String loginLastTimes) {
        try {
            long loginLastTime = Long.parseLong(loginLastTimes);
            long nowtime = System.currentTimeMillis() - (loginLastTime * 1000);
            String result = "";
            if (nowtime < 1000L * 60 * 60) {
                result += "上次登录 刚刚";
            } else if (nowtime < 1000L * 60 * 60 * 24) {
                result += "上次登录 " + (nowtime / (1000L * 60 * 60)) + "小时前";
            } else if (nowtime < 1000L * 60 * 60 * 24 * 30) {
                result += "上次登录 " + (nowtime / (1000L * 60 * 60 * 24)) + "天前";
            } else if (nowtime < 1000L * 60 * 60 * 24 * 365) {
                result += "上次登录 " + (nowtime / (1000L * 60 * 60 * 24 * 30)) + "个月前";
            } else {
                result += "上次登录 " + (nowtime / (1000L * 60 * 60 * 24 * 365)) + "年前";
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public SpannableString underLineText(String text){
        // The span covers the whole text, so a null text throws NullPointerException.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);// 下划线
        return spannableString;
    }

    public SpannableString underLineTextDefine(String text,int start,int end){
        // Needs 0 <= start <= end <= text.length(), otherwise setSpan throws
        // IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), start, end, 0);// 下划线
        return spannableString;
    }
}
