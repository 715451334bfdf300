/*
 * Asks the user whether to go to a permission setting and reports the choice to the
 * FloatWindowPermission.OnConfirmResult passed in. onCreate sets up the window and calls initview
 * to inflate the layout. Each of the two buttons dismisses the dialog and then calls
 * confirmResult, with true for the settings button and false for cancel.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.taldalia.game.utils.FloatWindowPermission;
import com.taldalia.game.utils.ResourceUtil;

public class FloataccreditDialog extends Dialog {
	private RelativeLayout toset;
	private RelativeLayout cancel;
	private Context context;
	/**
	 * Must be non-null, because both click handlers call it without a check.
	 */
	private FloatWindowPermission.OnConfirmResult onConfirmResult;
	public FloataccreditDialog(Context context,FloatWindowPermission.OnConfirmResult onConfirmResult) {
		super(context);
		this.context = context;
		this.onConfirmResult = onConfirmResult;
	}

	private void initview() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_request_permission"), null));
		toset = (RelativeLayout) findViewById(ResourceUtil.getId(context, "floataccredit_toset"));
		cancel = (RelativeLayout) findViewById(ResourceUtil.getId(context, "floataccredit_cancel"));

		toset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the dialog is already closing if the
				// callback opens something else.
				dismiss();
				onConfirmResult.confirmResult(true);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				onConfirmResult.confirmResult(false);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Requested before initview calls setContentView, because window features cannot be
		// requested after content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initview();
	}


}
