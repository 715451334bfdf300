/*
 * Compound view that inflates a layout holding two hints and shows either the gift hint or the
 * plain hint, based on the bind-phone gift setting in the SDK init info, read once at
 * construction.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

/**
 * Extends RelativeLayout, and the inflated content is added as its child.
 */
public class MainTextShowLinearLayout extends RelativeLayout {

    private TextView mTvHint;

    private TextView mTvHintGift;

    public MainTextShowLinearLayout(Context context){
        this(context, null);
    }

    public MainTextShowLinearLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MainTextShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Unlike the icon variant, the layout name is used as it is, without transGoldLayoutName.
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "lelangf_show_and_hint_tv"), this,true);


        mTvHint = rootView.findViewById(ResourceUtil.getId(context,"tv_hint"));

        mTvHintGift = rootView.findViewById(ResourceUtil.getId(context,"tv_hint_gift"));

        // display 文本有礼遇
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanBindPhoneGift())) {
            mTvHintGift.setVisibility(VISIBLE);
            mTvHint.setVisibility(GONE);
        }
        // 其他情况显示普通提示
        else {
            mTvHintGift.setVisibility(GONE);
            mTvHint.setVisibility(VISIBLE);
        }
    }
}
