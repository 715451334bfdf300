/*
 * Downloads and installs the update file from the URL that UprdateProgressActivity receives in its
 * intent. initview binds the views, hands the progress views to DownloadUtils and starts the
 * download; it finishes early if the URL is empty. When the download succeeds, the install button
 * appears, the cancel button's visibility follows the SDK's force flag, and installation starts at
 * once; the install button starts it again. A connectivity receiver pauses and resumes the
 * download, and onActivityResult forwards results to the current InstallUtil. onDestroy
 * unregisters the receiver and clears the notification.
 */
package com.taldalia.game.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.DownloadUtils;
import com.taldalia.game.utils.InstallUtil;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.NotificationUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

public class UprdateProgressActivity extends BaseActivity {

    private static final String TAG = "UprdateProgressActivity";
    private Context mContext = this;
    private TextView mTvProgress;
    private TextView mTvSize;
    private ProgressBar mProgressBar;
    private TextView mTvShow;
    private TextView mTvCancel;
    private TextView mTvUpdate;
    private String updateUrl;
    /**
     * Kept as a field so onActivityResult reaches whichever InstallUtil was created last, by the
     * button or by the success callback.
     */
    private InstallUtil installUtil;
    private TextView mTvStateShow;
    private NotificationUtils notificationUtils;
    private NetworkChangeRecever networkChangeRecever;
    /**
     * Starts false, so the first broadcast that finds the network usable calls continues().
     */
    private boolean isAvailable = false;
    private IntentFilter intentFilter;

    /**
     * 初始化控件
     */
    private void initview() {
        // May be empty; this is checked only after the listeners are attached.
        updateUrl = getIntent().getStringExtra("update_url");
        mTvProgress = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_progress"));
        mTvSize = (TextView) findViewById(ResourceUtil.getId(mContext, "size_show"));
        mProgressBar = (ProgressBar) findViewById(ResourceUtil.getId(mContext, "progress_show"));
        mTvShow = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_down_show"));
        mTvCancel = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_cancel"));
        mTvUpdate = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_update"));

        // Cancel leaves the update and returns to a new login.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                //调起新登录
                LeLanSDK.getInstance().newLogin(false);
            }
        });
        // A final copy of the URL so the anonymous listeners below can capture it.
        final String url = updateUrl;

        LeLanLog.e("更新url:" + url);
        mTvStateShow = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_state_show"));
        //安装下载的文件
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notificationUtils != null) {
                    notificationUtils.cleanNotification(3);
                }
                // Made unclickable before installing, to block repeated taps while installation is
                // under way.
                mTvUpdate.setClickable(false);
                // The file name is derived from the URL by DownloadUtils, so it matches the file
                // that play() downloads.
                installUtil = new InstallUtil(UprdateProgressActivity.this, DownloadUtils.getInstance().getFileName(url));
                installUtil.install(mTvUpdate);
            }
        });

        // Returning here skips the download and the receiver registration, so networkChangeRecever
        // stays null and onDestroy does not unregister.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showInfo(mContext, "更新失败，没有获取到更新url");
            finish();
            return;
        }

        // The progress bar and text views are handed to DownloadUtils, which drives the on-screen
        // progress.
        DownloadUtils.getInstance().play(UprdateProgressActivity.this, url, mProgressBar, mTvSize, mTvProgress, mTvShow, new DownloadUtils.DownloadListener() {
            @Override
            public void downSuccess() {
                // Posted to the UI thread so the view changes run on the main thread, whichever
                // thread calls downSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdate.setVisibility(View.VISIBLE);
                        mTvStateShow.setVisibility(View.GONE);

                        // An is_force value of 1 hides cancel; any other value shows it.
                        if (LeLanSDK.getInstance().getUpdateData().getData().getIs_force() == 1) {
                            mTvCancel.setVisibility(View.GONE);
                        } else {
                            mTvCancel.setVisibility(View.VISIBLE);
                        }
                        //下载完成之后，清除通知栏
                        if (notificationUtils != null) {
                            notificationUtils.cleanNotification(3);
                        }

                        // Starts installation right after the download, the same as tapping the
                        // install button.
                        installUtil = new InstallUtil(UprdateProgressActivity.this, DownloadUtils.getInstance().getFileName(url));
                        installUtil.install(mTvUpdate);

                    }
                });
            }

            @Override
            public void downStop() {
            }
        });
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeRecever = new NetworkChangeRecever();
        // Registered only after the download has started, and unregistered in onDestroy.
        registerReceiver(networkChangeRecever, intentFilter);
    }

    /**
     * 判断网络连接是否可用
     */
    public boolean isNetWorkCAvailable(Context context){
        // Returns true only when there is an active network that is both connected and available;
        // a null context, manager or network gives false.
        if (context!=null){
            //获得ConnectivityManager对象
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                //获取当前活动网络的信息，已连接时返回是否可用
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                if (activeNetworkInfo != null &&
                        activeNetworkInfo.isConnected()) {
                    return activeNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }


    /**
     * 网络监听改变广播
     */
    public class NetworkChangeRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           LeLanLog.e("网络连接是否可用" + isNetWorkCAvailable(UprdateProgressActivity.this));
            // Example: the network drops, so pause() runs and the flag becomes false; when it
            // returns, continues() runs once and the flag becomes true. Further "available"
            // broadcasts do nothing, while each "unavailable" broadcast calls pause() again.
            if (!isAvailable && isNetWorkCAvailable(UprdateProgressActivity.this)) {
                isAvailable = true;
                //恢复下载
                DownloadUtils.getInstance().continues();
                LeLanLog.e("网络连接正常");
            } else if (!isNetWorkCAvailable(UprdateProgressActivity.this)) {
                isAvailable = false;
                //暂停下载
                DownloadUtils.getInstance().pause();
                LeLanLog.e("网络连接错误");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LeLanLog.i("ActivityLife AccountRegister onCreate");

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载特殊的布局layout
        View mView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_dialog_update_progress")), null);
        //横竖屏的切换：1002 横屏，1001 竖屏
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mView);
        // initview must follow setContentView, because it finds its views by id.
        initview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result unfiltered to the latest InstallUtil; if install was never
        // started, nothing is forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (installUtil != null) {
            installUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is ignored; the user can leave only through cancel when it is shown.
     */
    @Override
    public void onBackPressed() {
        // 拦截返回键
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers the early finish for an empty URL, when no receiver was
        // registered.
        if (networkChangeRecever != null) {
            unregisterReceiver(networkChangeRecever);
        }
        // Clears notification 3 on exit whenever a NotificationUtils is present.
        if (notificationUtils != null) {
            notificationUtils.cleanNotification(3);
        }
    }

}
