/*
 * Shows a hint dialog with a title, content text and two buttons, built through a nested Builder.
 * The constructor inflates the layout and finds its views. The text setters write into those views
 * at once, while the listener setters only store callbacks. create() sets the content view, wires
 * both buttons and turns off cancelling by Back or by an outside tap. Each button runs its stored
 * listener, if there is one, and then dismisses. That makes the two buttons the only exits the
 * user has.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class  RealNameHintDialog extends Dialog {
    public RealNameHintDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View mLayout;
        private RealNameHintDialog mDialog;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;

        private TextView mPositiveButton;
        private TextView mDialogTitle;
        private TextView mDialogContent;
        private TextView mNegativeButton;

        /**
         * The dialog borrows the loading-dialog style. The layout must contain the four ids looked
         * up below, or the matching setter or create() fails on a null view.
         */
        public Builder(Context context) {
            mDialog = new RealNameHintDialog(context, ResourceUtil.getStyleId(context,"LeLanGf_loading_progress_dialog"));
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"lelangf_dialog_realname_hint"), null);
            mNegativeButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_button_close"));
            mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_button_jump_service"));
            mDialogTitle = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_title"));
            mDialogContent = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_content"));
        }

        /**
         * The listeners are read when a click happens, not here. So setNegativeButton and
         * setPositiveButton still take effect if they are called after create().
         */
        public RealNameHintDialog create() {
            mDialog.setContentView(mLayout);
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                    // Dismiss follows the listener, so a listener that throws leaves the dialog
                    // showing.
                    mDialog.dismiss();
                }
            });
            mNegativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(v);
                    }
                    mDialog.dismiss();
                }
            });
            // Both flags are set only here, so a dialog taken before create() has run would still
            // be cancelable.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }
        public Builder setPositiveButton(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }
        /**
         * The text goes straight into the view, so calling this after create() updates a dialog
         * that is already showing.
         */
        public Builder setmDialogContent(String dialogContent){
            mDialogContent.setText(dialogContent);
            return this;
        }
        public Builder setmDialogTitle(String dialogtitle){
            mDialogTitle.setText(dialogtitle);
            return this;
        }
    }

}
