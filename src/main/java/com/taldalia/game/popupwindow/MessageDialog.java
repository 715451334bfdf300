/*
 * Builds a modal message dialog with a title, a message body, a confirm button and a close icon
 * that is shown only on request. The Builder creates the dialog and inflates its layout in its
 * constructor, so each text setter writes straight into a view. create() must then be called to
 * set the layout as content and wire the two click handlers. Each handler first runs the caller's
 * listener, if one was set, and then dismisses. The dialog is not cancelable and ignores Back, so
 * the user leaves it through the confirm button or the close icon.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

public class MessageDialog extends Dialog {
    Context mContext;
    private MessageDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Setters may be called before or after create(), because they change the inflated views
     * directly. The listener fields are read at click time, so a listener set after create() still
     * fires.
     */
    public static class Builder {
        private View mLayout;
        private MessageDialog mDialog;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;

        private TextView mPositiveButton;
        private TextView mTitle;
        private TextView mMessage;
        private ImageView warmClose;
        public Builder(Context context) {
            // Resource ids are resolved by name at runtime through ResourceUtil rather than
            // through generated R constants.
            mDialog = new MessageDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_dim_background_dialog"));
            mDialog.setCancelable(false);
            // The layout name is first passed through LayoutUtils before its id is looked up. The
            // layout that results must contain the four ids below; otherwise findViewById returns
            // null and the setter that uses that view throws.
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_dialog_message")), null);

            mTitle = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_title"));
            mMessage = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_message"));
            mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));

            // The close icon starts with whatever visibility the layout gives it. Only
            // setNegativeButton forces it to be visible.
            warmClose = (ImageView) mLayout.findViewById(ResourceUtil.getId(context, "warm_close"));

        }

        public MessageDialog create() {
            mDialog.setContentView(mLayout);
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                    // Dismiss runs after the listener, so the listener still sees the dialog open.
                    // If the listener throws, the dialog stays up.
                    mDialog.dismiss();
                }
            });
            warmClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(v);
                    }
                    mDialog.dismiss();
                }
            });
            return mDialog;
        }

        public Builder setTitle(int resId) {
            mTitle.setText(resId);
            return this;
        }

        public Builder setTitle(String resId) {
            mTitle.setText(resId);
            return this;
        }

        public Builder setMessage(int resId) {
            mMessage.setText(resId);
            return this;
        }
        public Builder setMessage(String resId) {
            // Text containing "/>" or "</" is treated as HTML markup. For example, "<b>Hi</b>"
            // matches "</" and is shown in bold.
            if (resId.contains("/>") || resId.contains("</") ){
                mMessage.setText(Html.fromHtml(resId));
            }else {
                // Plain text gets two trailing line breaks, so "Done" is shown as "Done\n\n" with
                // blank space below it.
                mMessage.setText(resId + "\n" + "\n");
            }
            return this;
        }

        /**
         * Calling this is what reveals the close icon, even when the listener is null. In that
         * case a tap only dismisses.
         */
        public Builder setNegativeButton(View.OnClickListener listener) {
            warmClose.setVisibility(View.VISIBLE);
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, View.OnClickListener listener) {
            mPositiveButton.setText(resId);
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String resId, View.OnClickListener listener) {
            mPositiveButton.setText(resId);
            mPositiveListener = listener;
            return this;
        }
    }

    /**
     * Leaving out the super call keeps Back from cancelling or dismissing the dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
