/*
 * Builds a dismissable warning dialog with a title, a message and two text buttons. The Builder
 * inflates the layout and finds its views as soon as it is constructed, so the setters write text
 * straight into them. Create then attaches that layout to the dialog and wires both buttons. Each
 * button runs its optional listener and then dismisses the dialog, and back presses or outside
 * touches also close it.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

/**
 * 公共视图框
 */
public class WarningDialog extends Dialog
{

    /**
     * Private, so instances come only from Builder; the theme is a style id resolved by name.
     */
    private WarningDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static class Builder
    {
        /**
         * Created in the Builder constructor and returned by create; every call to create returns
         * this same instance.
         */
        private WarningDialog mDialog;
        private View mLayout;
        /**
         * Listeners may stay null; the click handlers check for that before calling them.
         */
        private View.OnClickListener mPositiveListener;
        private View.OnClickListener mNegativeListener;
        private TextView mTitle;
        private TextView mMessage;
        private TextView mPositiveButton;
        private TextView mNegativeButton;

        public Builder(Context context)
        {
            this.mDialog = new WarningDialog(context
                , ResourceUtil.getStyleId(context,"LeLanGf_dim_background_dialog"));
            // Inflated with no parent, so the layout is attached only when create sets it as the
            // content view.
            this.mLayout = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId(context, 
                		LayoutUtils.getInstance().transGoldLayoutName(context,"lelangf_dialog_warning")),
                    null);
            this.mTitle = ((TextView) this.mLayout.findViewById(ResourceUtil.getId(context,"dialog_title")));
            this.mMessage = ((TextView) this.mLayout
                .findViewById(ResourceUtil.getId(context,"dialog_message")));
            this.mNegativeButton = ((TextView) this.mLayout
                .findViewById(ResourceUtil.getId(context,"dialog_button_negative")));
            this.mPositiveButton = ((TextView) this.mLayout
                .findViewById(ResourceUtil.getId(context,"dialog_button_positive")));
        }

        /**
         * The listeners are read from the fields at click time, so calling setPositiveButton or
         * setNegativeButton after create still changes what a click runs.
         */
        public WarningDialog create()
        {
            this.mDialog.setContentView(this.mLayout);
            this.mPositiveButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (Builder.this.mPositiveListener != null)
                    {
                        Builder.this.mPositiveListener.onClick(v);
                    }
                    // Dismissal comes after the listener, so the listener runs while the dialog is
                    // still showing, and a null listener still closes the dialog.
                    Builder.this.mDialog.dismiss();
                }
            });
            this.mNegativeButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if (Builder.this.mNegativeListener != null)
                    {
                        Builder.this.mNegativeListener.onClick(v);
                    }
                    Builder.this.mDialog.dismiss();
                }
            });
            this.mDialog.setCancelable(true);
            this.mDialog.setCanceledOnTouchOutside(true);
            return this.mDialog;
        }

        /**
         * The int overloads pass string resource ids to TextView.setText rather than literal
         * numbers; the String overloads set the text as given.
         */
        public Builder setMessage(int message)
        {
            this.mMessage.setText(message);
            return this;
        }

        public Builder setNegativeButton(int buttonTextId, View.OnClickListener listener)
        {
            this.mNegativeButton.setText(buttonTextId);
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int buttonTextId, View.OnClickListener listener)
        {
            this.mPositiveButton.setText(buttonTextId);
            this.mPositiveListener = listener;
            return this;
        }

        public Builder setTitle(int titleTextId)
        {
            this.mTitle.setText(titleTextId);
            return this;
        }

        public Builder setMessage(String message)
        {
            this.mMessage.setText(message);
            return this;
        }

        public Builder setTitle(String title)
        {
            this.mTitle.setText(title);
            return this;
        }

        public Builder setNegativeButton(String buttonTextId, View.OnClickListener listener)
        {
            this.mNegativeButton.setText(buttonTextId);
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String buttonTextId, View.OnClickListener listener)
        {
            this.mPositiveButton.setText(buttonTextId);
            this.mPositiveListener = listener;
            return this;
        }
    }
}
