/*
 * Floating magnet view whose icon is a NumImageView. showRedPodin sets the badge count to 1 or 0
 * from the SDK's message status, passing an extra true when the view sits nearest the left edge.
 */
package com.taldalia.game.view.floatview;

import android.content.Context;
import android.view.View;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.NumImageView;

public class EnFloatingView extends FloatingMagnetView {
    private final NumImageView mIcon;

    public EnFloatingView(Context context) {
        super(context, null);
        // The layout and icon id are resolved through the SDK's context, not the constructor
        // argument.
        inflate(context, ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "lelangf_en_floating_view"), this);
        mIcon = (NumImageView) findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "icon"));
    }

    public void setIconImage(int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * 判断消息开关，控制显示与隐藏
     */
    public void showRedPodin(){
        if(LeLanSDK.getInstance().getSphereMsgStatusBean().isShow()){
            if(isNearestLeft()){
                mIcon.setNum(1,true);
            }else{
                mIcon.setNum(1);
            }
        }else{
            if(isNearestLeft()){
                mIcon.setNum(0,true);
            }else{
                mIcon.setNum(0);
            }
        }
    }

}
