/*
 * Builds a non-cancelable guide dialog with a title, content text and two buttons: one for
 * customer service and one that closes. The Builder first adjusts screen density according to
 * LeLanConfig.screen_orientation. It then creates the dialog with a loading-progress style and
 * inflates a layout whose name LayoutUtils may translate. create() sets the content and makes each
 * button run its optional listener and then dismiss the dialog.
 */
package com.taldalia.game.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;

import me.shushu.autosize.AutoSize;

public class GuideServicetDialog extends Dialog {

	public GuideServicetDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private GuideServicetDialog mDialog;
		private View mLayout;
		private View.OnClickListener mPositiveListener;
		private View.OnClickListener mNegativeListener;
		private TextView mPositiveButton; // 确定
		private TextView mNegativeButton; // 取消
		private TextView mDialogTitle; // 标题
		private TextView mDialogContent; // 内容

		public Builder(Context context) {
			// Only the values 1002 and 1001 change density, using widths 845 and 480; any other
			// value skips this step. Any exception, including a failed cast of a non-Activity
			// context, is caught and ignored, so the dialog is still built.
			try {//适配
				if(LeLanConfig.screen_orientation == 1002){
					AutoSize.autoConvertDensity((Activity) context, 845, true);
				}else if(LeLanConfig.screen_orientation == 1001){
					// A null context falls back to the SDK's stored context, and nothing happens
					// if that is null too.
					if(context == null){
						if(LeLanSDK.getInstance().getContext() != null){
							AutoSize.autoConvertDensity(LeLanSDK.getInstance().getContext(), 480, true);
						}
					}else{
						AutoSize.autoConvertDensity((Activity) context, 480, true);
					}
				}
			}catch(Exception e){
				
			}
			// instantiate the dialog with the custom Theme
			mDialog = new GuideServicetDialog(context, ResourceUtil.getStyleId(context, "LeLanGf_loading_progress_dialog"));
			// The layout name passes through transGoldLayoutName first, so the layout inflated may
			// differ from the base name given here.
			mLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_guide_service")), null);
			mNegativeButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_close"));
			mPositiveButton = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_button_jump_service"));
			mDialogTitle = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_title"));
			mDialogContent = (TextView) mLayout.findViewById(ResourceUtil.getId(context, "dialog_content"));
		}

		/**
		 * Listeners are read only when tapped, so setPositiveButton and setNegativeButton may be
		 * called before or after create().
		 */
		public GuideServicetDialog create() {

			mDialog.setContentView(mLayout);
			mPositiveButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPositiveListener != null) {
						mPositiveListener.onClick(v);
					}
					// The dialog dismisses after the listener, whether or not a listener was set.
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
			// Neither Back nor a touch outside closes it, so the two buttons are the user's way
			// out.
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			
			return mDialog;
		}

		public Builder setPositiveButton(View.OnClickListener mPositiveListener) {
			this.mPositiveListener = mPositiveListener;
			return this;
		}

		public Builder setNegativeButton(View.OnClickListener mNegativeListener) {
			this.mNegativeListener = mNegativeListener;
			return this;
		}
		
		public Builder setmDialogTitle(String mDialogTitle) {
			this.mDialogTitle.setText(mDialogTitle);
			return this;
		}
		
		public Builder setmDialogContent(String mDialogContent) {
			this.mDialogContent.setText(mDialogContent);
			return this;
		}

	}

}
