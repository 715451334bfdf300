/*
 * Compound view that inflates a hint layout into itself and shows either its image or its title
 * text, chosen once at construction from the logo setting in the SDK init info.
 */
package com.taldalia.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MainIconShowLinearLayout extends LinearLayout {
    /**
     * 图标
     */
    private ImageView imageView;

    /**
     * 文字
     */
    private TextView textView;

    public MainIconShowLinearLayout(Context context){
        this(context, null);
    }

    public MainIconShowLinearLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public MainIconShowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // The layout name goes through transGoldLayoutName first, so which resource is inflated
        // can depend on the context; that layout must contain the ids image and title.
        View rootView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_show_hint_ll")), this,true);
        imageView = (ImageView) rootView.findViewById(ResourceUtil.getId(context, "image"));
        textView = (TextView) rootView.findViewById(ResourceUtil.getId(context,"title"));

        // Exactly one of the two views stays visible: "display" shows the image, and any other
        // value, including null, shows the text. The choice is not made again after construction.
        if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanLogo())) {
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        } else {
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
        }
    }
}
