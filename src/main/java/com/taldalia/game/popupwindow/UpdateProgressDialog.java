/*
 * Simulates an update download in a non-cancellable dialog and posts an ongoing notification with
 * id 3. Handler messages with what 0 advance a counter by one every 300 ms and show it in a
 * progress bar and two text views. Once the counter passes 100, an alert offers to install. Its
 * button cancels the notification and this dialog, then drops the handler. Attaching the window
 * resumes the message loop and detaching it pauses the loop.
 */
package com.taldalia.game.popupwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.NotificationUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdklibrary.R;

/**
 * 版本升级--更新进度
 */
public class UpdateProgressDialog extends Dialog{
	private static final String TAG="SystemmaintenancDialog";
	private Activity context;
	private  TextView mTvProgress;
	private  TextView mTvSize;
	private  ProgressBar mProgressBar;
	private Handler handler;
	/**
	 * Shared by the handler ticks and onAttachedToWindow; values 0 to 100 are displayed, and 101
	 * marks completion.
	 */
	private int progress=0;
	
	public UpdateProgressDialog(Context ctx){
		super(ctx);
		this.context=(Activity) ctx;
	}
	//初始化布局
	private void initview(){
		setContentView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceUtil.getLayoutId(context, 
                		LayoutUtils.getInstance().transGoldLayoutName(context, "lelangf_dialog_update_progress")), null));
		
		Window window=UpdateProgressDialog.this.getWindow();
		WindowManager.LayoutParams layoutParams= UpdateProgressDialog.this.getWindow().getAttributes();
		int viewW=(int) (context.getWindowManager().getDefaultDisplay().getWidth()*0.75);
		layoutParams.width=viewW;
		window.setAttributes(layoutParams);
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		mTvProgress = (TextView) findViewById(ResourceUtil.getId(context, "tv_progress"));
        mTvSize = (TextView) findViewById(ResourceUtil.getId(context, "size_show"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtil.getId(context, "progress_show"));
        
        Intent notificationIntent = context.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // Tapping the notification relaunches this app's launch activity; FLAG_CANCEL_CURRENT
        // replaces any earlier pending intent with request code 0.
        PendingIntent mainPendingIntent = PendingIntent
                .getActivity(context, 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        // The id 3 sent here is the one cancelled in the install button handler, so the two must
        // stay equal.
        new NotificationUtils(context)
				.setOngoing(true)
				.setContentIntent(mainPendingIntent)
				.setTicker("1个文件正在下载").setPriority(0).sendNotification(
        		3, "1个文件正在下载", "taldalia.apk", R.drawable.lelangf_logo_icon);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==0){
					// Each tick shows the current value and then queues the next one, so 0 through
					// 100 takes 101 ticks, about 30 seconds; at 101 no further message is queued.
					if(progress<=100){
						mProgressBar.setProgress(progress);
						mTvProgress.setText(progress+"%");
						mTvSize.setText(progress+"MB/100MB");
						progress++;
						handler.sendEmptyMessageDelayed(0, 300);
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle("我下载完了，真棒")
						.setPositiveButton("去安装", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3);
								UpdateProgressDialog.this.cancel();
								// With the handler cleared, onAttachedToWindow can no longer
								// restart the loop.
								handler=null;
							}
						});
						builder.show();
					}
				}
			}
		};
		handler.sendEmptyMessageDelayed(0, 300);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		UpdateProgressDialog.this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		initview();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts ticking after a reattach only if the count is unfinished and no tick is already
		// pending, so two loops never run at once.
		if(handler!=null && progress<=100 && !handler.hasMessages(0)){
			handler.sendEmptyMessageDelayed(0, 300);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(handler!=null){
			// Removing every queued message stops ticks while the dialog is off-screen; progress
			// is kept, so a reattach resumes from the same value.
			handler.removeCallbacksAndMessages(null);
		}
	}
}
