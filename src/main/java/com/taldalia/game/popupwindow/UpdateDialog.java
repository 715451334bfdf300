/*
 * Shows a non-cancellable, untitled update prompt whose only exit is a clickable confirm area. A
 * click is handed to the caller's ConfirmInterface along with this dialog, so the caller decides
 * whether to dismiss it or start the update. The window features are set first, and the layout is
 * inflated and wired afterwards in onCreate.
 */
package com.taldalia.game.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.ResourceUtil;

/**
 * 版本更新提示对话框
 */
public class UpdateDialog extends Dialog{
	private static final String TAG="UpdateDialog";
	private Activity context;
	private RelativeLayout mConfirm;
	private ConfirmInterface confirmInterface;
	
	/**
	 * The context must be an Activity, because it is cast here and its window manager sizes the
	 * dialog; any other Context throws ClassCastException.
	 */
	public UpdateDialog(Context ctx,ConfirmInterface onClickListener){
		super(ctx);
		this.context=(Activity) ctx;
		this.confirmInterface=onClickListener;
	}
	//初始化布局
	private void initview(){
		setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(context, "lelangf_dialog_upadte_hint"), null));
		
		Window window=UpdateDialog.this.getWindow();
		WindowManager.LayoutParams layoutParams= UpdateDialog.this.getWindow().getAttributes();
		// Width is three quarters of the display width, truncated to int: a 1080 px wide screen
		// gives 810 px.
		int viewW=(int) (context.getWindowManager().getDefaultDisplay().getWidth()*0.75);
		layoutParams.width=viewW;
		window.setAttributes(layoutParams);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		mConfirm=(RelativeLayout) findViewById(ResourceUtil.getId(context, "confirmrl"));
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmInterface.onConfirm(UpdateDialog.this);
			}
		}
		);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		UpdateDialog.this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The title feature must be requested before any content is set, which is why initview
		// runs only after this and super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initview();
	}
	// 提供一个确认按钮的监听器的接口
	public interface ConfirmInterface
	{
		void onConfirm(Dialog dialog);
	}
}
