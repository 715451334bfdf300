/*
 * Builds a modal dialog from a layout with a title, a message and one or two text buttons. A
 * Builder creates the dialog with a dim-background style, makes it non-cancelable, inflates the
 * layout and finds the controls by resource name. The setters fill in text and store listeners,
 * and create() attaches the content view and wires each button to its stored listener. Neither
 * button dismisses the dialog itself, so a listener or the caller must call dismiss.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class BaseDialog extends Dialog {

	Context mContext;

	/**
	 * Private, so instances come only from Builder.
	 */
	private BaseDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static class Builder {
		private BaseDialog mDialog;
		private View mLayout;
		private TextView mTitle;
		private TextView mMessage;
		private TextView mPositiveButton;
		private TextView mCancelButton;
		private View.OnClickListener mPositiveListener;
		private View.OnClickListener mCancelListener;

		/**
		 * The caller's layout must contain the title, message and positive-button ids, because
		 * their setters use those views without a check; the cancel button may be absent, since
		 * every use of it is null-checked.
		 */
		public Builder(Context context, int layoutRes) {
			// instantiate the dialog with the custom Theme
			mDialog = new BaseDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_dim_background_dialog"));
			mDialog.setCancelable(false);

			// inflate the layout
			LayoutInflater inflater = LayoutInflater.from(context);
			mLayout = inflater.inflate(layoutRes, null);

			// initialize the controls in the layout
			mTitle = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_title"));
			mMessage = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_message"));
			mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));
			mCancelButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_cancel"));
		}
		
		/**
		 * Uses the built-in base layout and never looks up a cancel button, so mCancelButton stays
		 * null and both cancel setters do nothing for dialogs built this way.
		 */
		public Builder(Context context){
			// instantiate the dialog with the custom Theme
			mDialog = new BaseDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_dim_background_dialog"));
			mDialog.setCancelable(false);

			// inflate the layout
			LayoutInflater inflater = LayoutInflater.from(context);

			mLayout = inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_base"), null);
			
			// initialize the controls in the layout
			mTitle = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_title"));
			mMessage = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_message"));
			mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_positive"));

		}

		/**
		 * The click wrappers read the listener fields only when tapped, so a listener set after
		 * create() still takes effect.
		 */
		public BaseDialog create() {

			mDialog.setContentView(mLayout);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPositiveListener != null) {
						mPositiveListener.onClick(v);
					}
				}
			});
			// the base layout has no cancel button
			if (mCancelButton != null) {
				mCancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCancelListener != null) {
							mCancelListener.onClick(v);
						}
					}
				});
			}
			return mDialog;
		}

		/**
		 * When the layout has no cancel button, the text and the listener are both ignored.
		 */
		public Builder setCancelButton(String text, View.OnClickListener mCancelListener) {
			if (mCancelButton != null) {
				this.mCancelButton.setText(text);
				this.mCancelListener = mCancelListener;
			}
			return this;
		}

		/**
		 * Same as setCancelButton, but takes a string resource id.
		 */
		public Builder setCanceleButton(int textId, View.OnClickListener mCancelListener) {
			if (mCancelButton != null) {
				this.mCancelButton.setText(textId);
				this.mCancelListener = mCancelListener;
			}
			return this;
		}

		/**
		 * 消息设置
		 */
		public Builder setMessage(int testId) {
			this.mMessage.setText(testId);
			return this;
		}

		public Builder setPositiveButton(int textId, final View.OnClickListener listener) {
			this.mPositiveButton.setText(textId);
			this.mPositiveListener = listener;
			return this;
		}

		public Builder setTitle(int textId) {
			this.mTitle.setText(textId);
			return this;
		}

		public Builder setMessage(String text) {
			this.mMessage.setText(text);
			return this;
		}

		public Builder setTitle(String text) {
			this.mTitle.setText(text);
			return this;
		}

		public Builder setPositiveButton(String text, final View.OnClickListener listener) {
			this.mPositiveButton.setText(text);
			this.mPositiveListener = listener;
			return this;
		}
	}

	/**
	 * Left empty, so the Back key never closes the dialog.
	 */
	@Override
	public void onBackPressed() {
	}
}
