/*
 * Shows a mandatory update notice whose only way forward is the "update now" button. Version and
 * notes come from Intent extras, and the title from the AppUpdateCallManager bean. The button
 * forwards the same three extras, plus update_type 1, to ScheduleUpdataActivity and closes this
 * page. onCreate must call initIntent, initView, initData and initListener in this order, because
 * each step reads what the one before it set up.
 */
package com.taldalia.game.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.BaseActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;

public class StrongUpdateActivity extends BaseActivity {

    private Context mContext = this;

    private LinearLayout cardLayout;
    private TextView updateAppVersion;
    private TextView updateTitle;
    private TextView updateContent;
    private TextView rightNowUpdateBtn;

    private String appVersion;
    private String updateContentText;
    private String downloadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(mContext, "lelangf_strong_update"), null);
        // Same orientation rule as the optional update page: 1002 requests sensor landscape, 1001
        // requests portrait, and nothing is changed on API 26.
        if (Build.VERSION.SDK_INT != 26) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(6); // SCREEN_ORIENTATION_SENSOR_LANDSCAPE 横屏
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(1);
            }
        }
        setContentView(contentView);
        initIntent();
        initView();
        initData();
        initListener();
    }

    /**
     * Empty on purpose in effect: Back never closes this page, so the user can leave it only
     * through the update button.
     */
    @Override
    public void onBackPressed() {
       
    }

    /**
     * 从Intent中获取更新信息
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            appVersion = intent.getStringExtra("app_version");
            updateContentText = intent.getStringExtra("update_content");
            downloadUrl = intent.getStringExtra("download_url");
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        cardLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "card_layout"));
        updateAppVersion = (TextView) findViewById(ResourceUtil.getId(mContext, "update_app_version"));
        updateTitle = (TextView) findViewById(ResourceUtil.getId(mContext, "update_title"));
        updateContent = (TextView) findViewById(ResourceUtil.getId(mContext, "update_content"));
        rightNowUpdateBtn = (TextView) findViewById(ResourceUtil.getId(mContext, "right_now_update"));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!TextUtils.isEmpty(appVersion)) {
            updateAppVersion.setText("v" + appVersion);
        }

        if (!TextUtils.isEmpty(updateContentText)) {
            updateContent.setText(updateContentText);
        }

        
        // The title is applied only when it is non-empty and at most 12 characters; otherwise the
        // layout's default title remains.
        if (AppUpdateCallManager.getInstance().getAppUpdateBean() != null
                && AppUpdateCallManager.getInstance().getAppUpdateBean().getData() != null) {
            if (!TextUtils.isEmpty(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle())) {
                if (AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle().length() <= 12) {
                    updateTitle.setText(AppUpdateCallManager.getInstance().getAppUpdateBean().getData().getTitle());
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // 打开立即更新页面
        rightNowUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the values unchanged, so null extras here reach the next page as null.
                // finish() removes this notice from the back stack.
                Intent intent = new Intent(mContext, ScheduleUpdataActivity.class);
                intent.putExtra("app_version", appVersion);
                intent.putExtra("update_content", updateContentText);
                intent.putExtra("download_url", downloadUrl);
                intent.putExtra("update_type", 1); // 标记为强制更新
                startActivity(intent);
                finish();
            }
        });
    }
}
