/*
 * Shows a loading view with a label that can be changed. The constructor inflates and keeps the
 * layout, and onCreate finds the label and sets the view as content.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class LoadingProgressDialog extends Dialog {

	private Context mcontext;
	private View mView;
	private static Dialog mDialog = null;
	private TextView mtext;
	/**
	 * theme is the caller's style resource id.
	 */
	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
		mView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "lelangf_layout_loading_progress"), null);
		mcontext = context;
	}
	private static TextView tv_show;
	private static RelativeLayout dialog_view_bg;
	private static RelativeLayout dialog_window_background;
	private static final String LoadingDefaultMsg = "加载中";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mtext = (TextView) mView.findViewById(ResourceUtil.getId(mcontext, "loading_text"));
		setContentView(mView);
	}

	/**
	 * mtext is assigned only in onCreate, so call this after the dialog has been created or shown;
	 * before that, mtext is null.
	 */
	public void setText(String text) {
		mtext.setText(text);
	}
}
