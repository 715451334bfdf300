/*
 * Builds a non-cancelable dialog with a title, a message and positive and negative buttons. Unlike
 * the other builders here, its setters only store text and listeners in fields. create() copies
 * those values into the views, wires the buttons and sets the window width. Text set after
 * create() is therefore not shown unless create() runs again. The positive button can leave the
 * dialog open if setDismissOnPositiveClick(false) is used. The negative button always dismisses.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class TryRequestDialog extends Dialog {
    public TryRequestDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private View mLayout;
        private TryRequestDialog mDialog;
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;

        private TextView mPositiveButton;
        private TextView mNegativeButton;
        private TextView mTitleView;
        private TextView mMessageView;

        /**
         * These hold pending texts. A null value means the layout's own text is kept.
         */
        private CharSequence mTitleText;
        private CharSequence mMessageText;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        /**
         * When true, which is the default, a positive click dismisses the dialog after its
         * listener runs.
         */
        private boolean mDismissOnPositiveClick = true;

        public Builder(Context context) {
            mDialog = new TryRequestDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
            mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context,"lelangf_dialog_try_request"), null);
            mTitleView = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_title"));
            mMessageView = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_message"));
            mNegativeButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_button_negative"));
            mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context,"dialog_button_positive"));
        }

        /**
         * Sets the window width from the screen width and orientation and lets the height wrap the
         * content. Any exception is swallowed, which leaves the window at its current size. The
         * method runs at create() and again on show.
         */
        private void applyWindowLayout() {
            try {
                Context context = mDialog.getContext();
                Window window = mDialog.getWindow();
                // A dialog without a window or context keeps its default layout.
                if (context == null || window == null) {
                    return;
                }

                android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                int screenWidth = metrics.widthPixels;
                boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

                float minWidthRatio = isLandscape ? 0.62f : 0.88f;
                float maxWidthRatio = isLandscape ? 0.78f : 0.92f;
                float preferWidthRatio = isLandscape ? 0.48f : 0.76f;

                int minWidth = (int) (screenWidth * minWidthRatio);
                int maxWidth = (int) (screenWidth * maxWidthRatio);
                int preferWidth = (int) (screenWidth * preferWidthRatio);

                // With these ratios the minimum is always below the maximum and above the
                // preferred width, so the result is the minimum width. In portrait at 1080 px: min
                // 950, max 993 and prefer 820 give 950. In landscape at 2400 px: min 1488, max
                // 1872 and prefer 1152 give 1488.
                int targetWidth = Math.min(minWidth, maxWidth);
                targetWidth = Math.max(targetWidth, preferWidth);
                // A width of zero, as with a 0 px screen, leaves the window size unchanged.
                if (targetWidth > 0) {
                    window.setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            } catch (Exception ignored) {
            }
        }

        public TryRequestDialog create() {
            mDialog.setContentView(mLayout);

            // Each field is copied only when both the view and the stored text exist.
            if (mTitleView != null && mTitleText != null) {
                mTitleView.setText(mTitleText);
            }
            if (mMessageView != null && mMessageText != null) {
                mMessageView.setText(mMessageText);
            }
            if (mPositiveButton != null && mPositiveButtonText != null) {
                mPositiveButton.setText(mPositiveButtonText);
            }
            if (mNegativeButton != null && mNegativeButtonText != null) {
                mNegativeButton.setText(mNegativeButtonText);
            }

            // Unlike the text fields, the buttons are used without a null check, so the layout
            // must contain both button ids.
            mPositiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(v);
                    }
                    // If this is false, the listener has to close the dialog itself, for example
                    // after a retry succeeds.
                    if (mDismissOnPositiveClick) {
                        mDialog.dismiss();
                    }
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

            // With both flags off, Back and outside taps do nothing, so the buttons are the only
            // way out.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // The width is worked out again at show time from the resources at that moment. A
            // rotation between create() and show() is therefore reflected in the size.
            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    applyWindowLayout();
                }
            });
            applyWindowLayout();
            return mDialog;
        }

        /**
         * Like the other text setters, this only stores the value, which create() applies later.
         */
        public Builder setTitle(CharSequence title) {
            mTitleText = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessageText = message;
            return this;
        }

        public Builder setNegativeButton(View.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(CharSequence text) {
            mNegativeButtonText = text;
            return this;
        }

        public Builder setPositiveButton(View.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButtonText(CharSequence text) {
            mPositiveButtonText = text;
            return this;
        }

        /**
         * Only the positive button reads this flag, and it does so at click time, so a change
         * after create() still takes effect.
         */
        public Builder setDismissOnPositiveClick(boolean dismissOnPositiveClick) {
            mDismissOnPositiveClick = dismissOnPositiveClick;
            return this;
        }

    }

}
