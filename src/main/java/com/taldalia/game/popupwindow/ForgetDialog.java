/*
 * Presents a phone-number and SMS-code form with a clear button and a link to customer service.
 * initview runs from onCreate and inflates the form. Typing in the phone field trims the text into
 * phone and shows the clear icon only when that text is non-empty. The clear icon empties the
 * field, the code button re-reads the trimmed phone, and the service link opens a
 * ContactServiceDialog on top.
 */
package com.taldalia.game.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldalia.game.utils.ResourceUtil;

public class ForgetDialog extends Dialog{
	private Context context;
	private EditText phoneed;//手机号码
	private EditText smscodeed;//短信验证码
	private TextView callservice;//联系客服
	private ImageView delete_image;//删除
	private Button btngetsmscode;//点击获取验证码
	private boolean isMerge = false;//处理集成不同
	//手机号与验证码
	private String phone;
	private String smscode;
	private int countdown = 62;
	private boolean isCounting = true;
	
	public ForgetDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	private void initview() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflater.inflate(ResourceUtil.getLayoutId(context, "lelangf_forget_dialog"), null));
		
		btngetsmscode = (Button) findViewById(ResourceUtil.getId(context, "btn_getsmscode"));
		callservice = (TextView) findViewById(ResourceUtil.getId(context, "call_service"));
		delete_image = (ImageView) findViewById(ResourceUtil.getId(context, "lelangf_delete_image"));
		phoneed = (EditText) findViewById(ResourceUtil.getId(context, "phone_ed"));
		smscodeed = (EditText) findViewById(ResourceUtil.getId(context, "smscode_ed"));
		
		phoneed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(final CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; trimming means input that is only whitespace
				// counts as empty and hides the clear icon.
				phone = phoneed.getText().toString().trim();
				if(!TextUtils.isEmpty(phone)){
					delete_image.setVisibility(View.VISIBLE);
				}else{
					delete_image.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
			 
			}

		});
		delete_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting null empties the field, which fires the watcher and hides this icon
				// again.
				phoneed.setText(null);
			}
		});
		btngetsmscode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = phoneed.getText().toString().trim();
			}
		});
		callservice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is created on every tap, and this form stays open beneath it.
				new ContactServiceDialog(context).show();
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Must come before initview, because setContentView there fixes the window features.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		initview();
	}
}
