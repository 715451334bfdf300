/*
 * Inflates the "activity_recover_password" layout, found by name through ResourceUtil, and shows
 * it; initview() has an empty body, so the screen binds no views or listeners.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.taldalia.game.utils.ResourceUtil;

/**
 * 找回密码界面
 */
public class RecoverPassword extends BaseActivity {

    private Context mContext = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(mContext,"activity_recover_password"),null);
        setContentView(view);
        initview();
    }

    private void initview() {

    }


}
