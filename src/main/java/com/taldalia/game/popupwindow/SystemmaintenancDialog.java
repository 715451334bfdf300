/*
 * Shows a maintenance notice that is 80% of the screen width. The text comes from the SDK's init
 * info: the maintenance brief when isResult() is true, and otherwise a localized network-error
 * string. Both the close area and Back call OnExitDialogListener.onExit. That listener must be set
 * before the dialog is shown and used. The views are built in onCreate after the window feature is
 * requested.
 */
package com.taldalia.game.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.ResourceUtil;

public class SystemmaintenancDialog extends Dialog {

    private Activity context;
    private TextView maintaintext;
    private Boolean result;
    private String maintain_brief;
    private RelativeLayout closer;
    private OnExitDialogListener mOnExitDialogListener;
    private static final String TAG = "SystemmaintenancDialog";

    public SystemmaintenancDialog(Context context) {
        super(context);
        // The context must be an Activity, both because of this cast and because the window
        // manager is read from it; any other Context throws ClassCastException.
        this.context = (Activity) context;
    }

    private void initview() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_system_maintain_activity"), null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is in pixels. On a display 1080 px wide, the dialog gets (int)(1080 * 0.8) =
        // 864 px.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        lp.width = (int) (width * 0.8); // 设置宽度
        dialogWindow.setAttributes(lp);

        maintaintext = (TextView) findViewById(ResourceUtil.getId(context, "vindicate_time"));
        closer = (RelativeLayout) findViewById(ResourceUtil.getId(context, "system_closerl"));
        // The init info is read each time onCreate builds the views. It reflects the SDK state
        // when the dialog is first shown.
        result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
        if (result) {
            maintain_brief = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanMainTainBrief();
            Log.e(TAG, "initview: " + maintain_brief);
            maintaintext.setText(maintain_brief);
        } else {
            maintaintext.setText(LanguageUtil.showString(context,"lelangf_net_error"));

        }
        closer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close area does not dismiss the dialog itself. Closing or any other action
                // is left to the exit listener.
                mOnExitDialogListener.onExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The dialog is cancelable by default, so super cancels it before the exit callback runs.
        super.onBackPressed();
        mOnExitDialogListener.onExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window calls come before super.onCreate and before setContentView in initview,
        // since requestFeature has to be called before any content is added.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 去标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initview();
    }

    public interface OnExitDialogListener {
        void onExit();
    }

    public void setmOnExitDialogListener(OnExitDialogListener listener) {
        mOnExitDialogListener = listener;
    }

}
