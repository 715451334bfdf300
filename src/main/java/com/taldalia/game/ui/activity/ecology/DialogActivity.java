/*
 * Shows a full-screen loading dialog while a server is deployed: showDialog starts it, updateHint
 * rewrites its text with the elapsed seconds, and dissDialog closes it through ActivityUtil. The
 * hint view is held in a static field set in onCreate, so updates made before the activity is
 * created are dropped.
 */
package com.taldalia.game.ui.activity.ecology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;

public class DialogActivity extends BaseActivity {

    private static final String TAG = "DialogActivity";

    private Context mContext = this;
    private static TextView mTvHint;

    public static void dissDialog() {

        ActivityUtil.getInstance().finishActivity(DialogActivity.class);
    }

    public static void showDialog(Activity activity) {

        activity.startActivity(new Intent(activity, DialogActivity.class));
    }

    /**
     * Posts the text change to the UI thread of the SDK's activity, since callers such as timer
     * tasks run on other threads.
     */
    public static void updateHint(final int i) {

        if (mTvHint != null) {
            if (LeLanSDK.getInstance().getContext() != null) {

                LeLanSDK.getInstance().getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvHint.setText("部署服务器中…" + i + "s");
                    }
                });
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "lelangf_loading_server_dialog"));
        mTvHint = findViewById(ResourceUtil.getId(this, "server_hint"));

    }

    /**
     * Left empty so the back button cannot close the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
