/*
 * Shows a small notice with a transparent background. Its text is a brief from the SDK's init
 * info, or a local network-error string when init did not succeed. onCreate sets up the window and
 * then calls initview, which inflates the layout, picks the text and makes the confirm area
 * dismiss the dialog.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

public class CodenotReceivedDialog extends Dialog {
	private TextView servicetext;
	private RelativeLayout confirmrl;
	private Context context;
	private Boolean result;
	private String servicestr;
	
	public CodenotReceivedDialog(Context context) {
		super(context);
		this.context = context;

	}

	private void initview() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_contant_us"), null));
		servicetext = (TextView) findViewById(ResourceUtil.getId(context, "codenotreceived_text"));
		confirmrl = (RelativeLayout) findViewById(ResourceUtil.getId(context, "codenotreceived_confirm_rl"));
		
		// The init result chooses the source: the brief from the server on success, otherwise the
		// network-error string resource.
		result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
		if(result){
			servicestr = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanNoCodeBrief();
		}else{
			servicestr = context.getString(ResourceUtil.getStringId(context, "lelangf_net_error"));
		}
		servicetext.setText(servicestr);
		confirmrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before any content is set, which is why initview, the method
		// that calls setContentView, comes last.
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initview();
	}

	
}
