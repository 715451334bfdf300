/*
 * Shows a full-screen system-maintenance notice: it inflates its own layout, applies the
 * orientation from LeLanConfig (not on API level 26), and shows the maintenance brief from the
 * SDK's init info. The back key does not close it; it shows a toast instead.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class SystemmaintenanceActivity extends BaseActivity {
    /**
     * Set during construction and used as the Context for resource-name lookups; the Activity is
     * already a Context at that point.
     */
    private Context mContext = this;
    //系统维护
    private TextView vindicatetime;
    private String maintain_brief;


    private void initview() {
        // Looks up the view id by resource name, so this must run after setContentView in
        // onCreate, or findViewById would return null.
        vindicatetime = (TextView) findViewById(ResourceUtil.getId(mContext, "vindicate_time"));
        LeLanLog.e("initview +  vindicatetime >>>.   " + vindicatetime);
        // The text comes from the SDK's init info as it is stored now; a null brief leaves the
        // TextView empty.
        maintain_brief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
        vindicatetime.setText(maintain_brief);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载特殊的布局layout
        View mView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_activity_systemmaintenance"), null);
        //横竖屏的切换：1002 横屏，1001 竖屏
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e("TaldaLiaSDK", "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e("TaldaLiaSDK", "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mView);
        initview();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here and super is not called, so the framework's default back handling
        // never starts and the notice stays open; returning false marks the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showInfo(mContext, LanguageUtil.showString(mContext, "lelangf_system_maintain"));
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
