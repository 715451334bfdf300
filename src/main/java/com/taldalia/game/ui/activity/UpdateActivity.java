/*
 * Shows the update prompt. The content, download URL and force flag are read from the intent, and
 * the page closes at once if the content or URL is empty. "Update now" checks for an active
 * network, then hands the URL to UprdateProgressActivity and closes. "Next time" appears only when
 * the update is not forced; it closes the page and starts a new login. Back is ignored. A separate
 * static helper opens a URL through a browser chooser.
 */
package com.taldalia.game.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.LayoutUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * sdk版本更新页面
 */
public class UpdateActivity extends BaseActivity {

    private static final String TAG = "UpdateActivity";
    private Context mContext = this;
    private String updateContent;
    private String updateUrl;
    private TextView mTvUpdate;
    private TextView mTvUpdateContent;
    private TextView mTvNextTime;
    /**
     * Defaults to false when the extra is absent, which shows the "next time" button.
     */
    private boolean isForce;

    /**
     * 初始化控件
     */
    private void initview() {
        updateContent = getIntent().getStringExtra("update_content");
        updateUrl = getIntent().getStringExtra("update_url");
        //缺少更新内容或更新地址时直接关闭页面
        if (TextUtils.isEmpty(updateContent) || TextUtils.isEmpty(updateUrl)) {
            // finish() does not end this method, so the return is needed to skip the view setup
            // below.
            finish();
            return;
        }
        // Read only after both strings are known to be present.
        isForce = getIntent().getBooleanExtra("isForce", false);
        //立刻更新
        mTvUpdate = (TextView) findViewById(ResourceUtil.getId(mContext, "right_now_update"));
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // Null when there is no active network; that case, like an unavailable network,
                // falls through to the error toast.
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                //在这里进行了网络的判断
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    // Only the URL is forwarded; the progress page reads the force flag from the
                    // SDK's update data itself.
                    Intent intent = new Intent(UpdateActivity.this, UprdateProgressActivity.class);
                    intent.putExtra("update_url", updateUrl);
                    startActivity(intent);
                    // Closes this prompt once the progress page has been started.
                    finish();
                } else {
                    ToastUtil.showInfo(mContext, "网络连接错误，请重新尝试");
                }
            }
        });
        mTvUpdateContent = (TextView) findViewById(ResourceUtil.getId(mContext, "update_content"));
        //设置文本
        mTvUpdateContent.setText(updateContent);
        //返回登录
        mTvNextTime = (TextView) findViewById(ResourceUtil.getId(mContext, "nextTime"));

        // A forced update hides "next time" with GONE, so the user can only proceed with the
        // update.
        if (!isForce) {
            mTvNextTime.setVisibility(View.VISIBLE);
        } else {
            mTvNextTime.setVisibility(View.GONE);
        }

        mTvNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page closes before the new login is requested, with false passed through
                // unchanged.
                finish();
                //调起新登录
                LeLanSDK.getInstance().newLogin(false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an activity-lifecycle marker at info level.
        LeLanLog.i("ActivityLife AccountRegister onCreate");

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载特殊的布局layout
        View mView = layoutInflater.inflate(ResourceUtil.getLayoutId(mContext, LayoutUtils.getInstance().transGoldLayoutName(mContext, "lelangf_dialog_update")), null);
        //横竖屏的切换：1002 横屏，1001 竖屏
        if (Build.VERSION.SDK_INT != 26) {
            // As in the progress page, no orientation is requested on API level 26.
            if (LeLanConfig.screen_orientation == 1002) {
                Log.e(TAG, "onCreate: 横屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                Log.e(TAG, "onCreate: 竖屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(mView);
        initview();
    }

    /**
     * Back is ignored, so the user must choose one of the buttons.
     */
    @Override
    public void onBackPressed() {
        // 拦截返回键
    }

    /**
     * 用浏览器打开网页链接
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Uri.parse does not validate the string; a malformed URL shows up later, when
        // resolveActivity finds no handler.
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // 跳转前确保当前设备中有应用程序可以处理打开网页链接的 Intent
        ComponentName activity = intent.resolveActivity(context.getPackageManager());
        // A null component means no installed app can view the URL, so a toast is shown instead of
        // starting an activity.
        if (activity != null) {
            // Resolves the intent a second time only to log the handling class name.
            LeLanLog.d("componentName = " + intent.resolveActivity(context.getPackageManager()).getClassName());
            // 使用选择器跳转浏览器
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            // Uses the application context so the toast does not depend on the caller's lifetime.
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }

    }

}
