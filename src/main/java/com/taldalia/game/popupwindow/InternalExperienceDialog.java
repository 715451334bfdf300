/*
 * Shows a notice with a single confirm area, and a tap there is passed to a ConfirmClick callback.
 * onCreate inflates the layout and wires the click. The dialog does not dismiss itself, so the
 * callback decides what happens next.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.ResourceUtil;

public class InternalExperienceDialog extends Dialog {

    private Context context;
    private RelativeLayout mRlConfirm;//确定

    public InternalExperienceDialog(Context context) {
        super(context);
        this.context = context;

    }

    private void initview() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_internal_experience"), null));
        mRlConfirm = (RelativeLayout) findViewById(ResourceUtil.getId(context, "confirm_rl"));
        mRlConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirmClick is read only when tapped, so setConfirmClick must have been given a
                // non-null handler before the user taps; it may be set after show().
                confirmClick.onConfirm();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private ConfirmClick confirmClick;

    public void setConfirmClick(ConfirmClick confirmClick) {
        this.confirmClick = confirmClick;
    }

    public interface ConfirmClick {
        void onConfirm();
    }
}
