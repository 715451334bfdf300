/*
 * Shows a customer-service contact number taken from the SDK's init info and lets the user copy
 * it. initview runs from onCreate after the window has been made title-less and transparent. It
 * inflates the layout, wires the close button, fills the content text and wires the copy button.
 * When init failed or the number is empty, a server-exception toast appears when the dialog opens
 * and again on each copy tap, and the dialog stays open.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;

public class ContactServiceDialog extends Dialog {
	private TextView contenttext;
	/**
	 * Copy button; a tap copies the number and then dismisses the dialog.
	 */
	private TextView confirmrl;
	private TextView close;
	private Context context;
	private Boolean result;
	private String servicehint;
	
	public ContactServiceDialog(Context context) {
		super(context);
		this.context = context;

	}

	private void initview() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_layout_contact_service"), null));
		contenttext = (TextView) findViewById(ResourceUtil.getId(context, "confirm_content_text"));
		confirmrl = (TextView) findViewById(ResourceUtil.getId(context, "confirmtextview"));
		close = (TextView) findViewById(ResourceUtil.getId(context, "canceltextview"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		result = LeLanSDK.getInstance().getLeLanInitInfo().isResult();
		if(result){
			servicehint = LeLanSDK.getInstance().getLeLanInitInfo().getLeLanKfQQNumber();
		}else{
			// Null on failure, so the emptiness checks below cover both a failed init and an empty
			// number.
			servicehint = null;
		}
		if(!TextUtils.isEmpty(servicehint)){//设置服务器返回的值
			contenttext.setText("请联系企业客服QQ:"+servicehint);
		}else{//服务器没返回，进行Toast
			ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(context, "lelangf_server_exception_over")));
		}
		confirmrl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies servicehint, which is set only when initialization succeeded, and copying
				// also closes the dialog.
				if(TextUtils.isEmpty(servicehint)){
					ToastUtil.showInfo(context, context.getString(ResourceUtil.getStringId(context, "lelangf_server_exception_over")));
					return;
				}
				// The label only describes the clip; the text placed on the clipboard is
				// servicehint.
				ClipData mClipData = ClipData.newPlainText("Label",servicehint);
				cm.setPrimaryClip(mClipData);
				ToastUtil.showInfo(context, "已复制企业客服QQ~");
				dismiss();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Window features must be requested before setContentView, which initview calls next.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initview();
	}

	
}
