/*
 * Builds a SpannableString underlined across the whole text; a null text throws inside the try,
 * and the method then returns null.
 */
package com.taldalia.game.utils;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

/**
 * 文本格式处理工具
 */
public class TextFormatUtils {

    /**
     * 设置字符串下划线
     */
    public static SpannableString textUnderLineSpance(String text){
        try{
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }catch (Exception e){
            return null;
        }
    }
}
