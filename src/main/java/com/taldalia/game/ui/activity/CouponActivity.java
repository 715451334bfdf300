/*
 * Shows a coupon image loaded from the imageUrl extra with a close button beneath it; tapping the
 * image opens jumpUrl with the login token. onCreate reads the extras and closeButtonHeight before
 * initView, which adds the image and close views to the container, wires the clicks and starts the
 * Glide load. adjustImageAndLayoutSize then fits the image, button and container to the screen. It
 * runs after the first layout, after the image loads and after a configuration change, and does
 * nothing until a drawable with a positive size is present. onDestroy tells CouponShowTask that
 * the UI closed.
 */
package com.taldalia.game.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.BrowserUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.taskqueue.CouponShowTask;

public class CouponActivity extends BaseActivity {

    private Context mContext = this;
    private ImageView couponImg, closeImg;
    private FrameLayout couponContainer;
    private String showUrl = "";
    private String jumpUrl = "";
    /**
     * Pixel side of the square close button, read from the dimen_60 resource in onCreate; it must
     * be set before setupCloseButton uses it.
     */
    private int closeButtonHeight;
    private int closeButtonMargin;

    // 适配屏幕旋转，调整图片和布局
    private void adjustImageAndLayoutSize() {
        // 获取屏幕尺寸
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 计算可用最大尺寸（各留出 16dp 边缘）
        int maxPossibleWidth = screenWidth - dpToPx(32);
        // Leaves 16dp on each side; for example, a 1080x1920 screen at density 3 gives 984x1824.
        int maxPossibleHeight = screenHeight - dpToPx(32);
        Drawable drawable = couponImg.getDrawable();
        if (drawable != null) {
            int originalImageWidth = drawable.getIntrinsicWidth();
            int originalImageHeight = drawable.getIntrinsicHeight();
            if (originalImageWidth > 0 && originalImageHeight > 0) {
                // 计算图片宽高比
                float imageRatio = (float) originalImageWidth / originalImageHeight;
                // Height left for the image after the close button and a 16dp gap; with a 180px
                // button, the example gives 1824 - 180 - 48 = 1596.
                int maxAvailableHeight = maxPossibleHeight - closeButtonHeight - dpToPx(16);
                float maxAvailableRatio = (float) maxPossibleWidth / maxAvailableHeight;
                // 根据宽高比决定限制方向
                int finalImageWidth, finalImageHeight;
                // A 600x800 image has a ratio of 0.75, above 984/1596 ≈ 0.617, so width limits it
                // and it becomes 984x1312; a 400x1000 image (ratio 0.4) is height-limited to
                // 638x1596.
                if (imageRatio > maxAvailableRatio) {
                    // 图片更宽，以宽度为准
                    finalImageWidth = maxPossibleWidth;
                    finalImageHeight = (int) (finalImageWidth / imageRatio);
                } else {
                    // 图片更高，以高度为准
                    finalImageHeight = maxAvailableHeight;
                    finalImageWidth = (int) (finalImageHeight * imageRatio);
                }
                // 设置图片尺寸
                FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) couponImg.getLayoutParams();
                imgParams.width = finalImageWidth;
                imgParams.height = finalImageHeight;
                imgParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
                imgParams.topMargin = 0; // 图片从顶部开始
                couponImg.setLayoutParams(imgParams);
                // 更新关闭按钮位置：固定在图片下方
                FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeImg.getLayoutParams();
                closeParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
                // Places the button 12dp below the image; in the 984x1312 case the topMargin is
                // 1312 + 36 = 1348, so the button spans 1348 to 1528.
                closeParams.topMargin = finalImageHeight + dpToPx(12);  // 图片底部 + 12dp间距
                closeImg.setLayoutParams(closeParams);
                // 设置容器尺寸：刚好包含图片+关闭按钮
                FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) couponContainer.getLayoutParams();
                containerParams.width = finalImageWidth;
                // The container height uses the same budget as maxAvailableHeight, 1312 + 180 + 48
                // = 1540 in the example, so the button fits inside it.
                containerParams.height = finalImageHeight + closeButtonHeight + dpToPx(16);
                couponContainer.setLayoutParams(containerParams);
                // 可选：打印调试信息
                android.util.Log.d("CouponActivity", String.format("Layout: %dx%d, Image: %dx%d, Screen: %dx%d", containerParams.width, containerParams.height, finalImageWidth, finalImageHeight, screenWidth, screenHeight));
            }
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel, so 16dp at density 2.75 becomes 44px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }


    /**
     * The container must be found first because each setup step adds views to it, and the close
     * button relies on closeButtonHeight already being set.
     */
    private void initView() {
        couponContainer = (FrameLayout) findViewById(ResourceUtil.getId(mContext, "image"));
        setupImageView();
        setupCloseButton();
        setupClickListeners();
        loadNetworkImage(showUrl);
    }

    private void loadNetworkImage(String url) {
        Glide.with(this).load(url).listener(new RequestListener<android.graphics.drawable.Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                android.util.Log.e("CouponActivity", "Image load failed: " + (e != null ? e.getMessage() : "unknown error"));
                // Returning false lets Glide handle the failure normally; later adjustments do
                // nothing because the image has no drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                // 图片加载成功后，调整布局大小
                couponContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        adjustImageAndLayoutSize();
                    }
                });
                return false;
            }
        }).into(couponImg);
    }

    private void setupClickListeners() {
        // 关闭按钮点击事件
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 卡券图片点击事件 - 跳转到URL
        couponImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    String url = jumpUrl.trim();
                    // Any string containing "http" counts as a URL; the token is appended with &
                    // when a query is already present and with ? otherwise.
                    if (url.contains("http")) {
                        if (url.contains("?")) {
                            url = url + "&token=" + LeLanConfig.login_token;
                        } else {
                            url = url + "?token=" + LeLanConfig.login_token;
                        }
                        BrowserUtils.openUrlInBrowser(mContext, url);
                    } else {
                        Log.d("LelanSDK--", "jumpUrl not URL formate ");
                    }
                }
            }
        });
    }

    private void setupCloseButton() {
        // 创建关闭按钮（默认在图片下方，后续会动态调整位置）
        closeImg = new ImageView(this);
        closeImg.setImageResource(ResourceUtil.getDrawableId(mContext, "lelangf_announcement_close"));
        final FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeButtonHeight, closeButtonHeight);
        // Bottom gravity is only the starting placement; adjustImageAndLayoutSize switches the
        // button to top gravity with a top margin under the image.
        closeParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
        closeParams.bottomMargin = 0;  // 后续重新计算
        couponContainer.addView(closeImg, closeParams);
    }

    private void setupImageView() {
        couponImg = new ImageView(this);
        couponImg.setScaleType(ImageView.ScaleType.FIT_CENTER);  // 默认缩放方式
        couponImg.setClickable(true);
        couponImg.setFocusable(true);
        // 设置图片布局参数
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP;
        couponImg.setLayoutParams(imgParams);
        couponContainer.addView(couponImg);
        // 延迟调整大小，确保容器尺寸已经确定
        couponContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this a one-time adjustment after the first
                // layout pass instead of one on every layout.
                couponContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 已经获取到容器最终尺寸，开始调整图片和布局
                couponContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustImageAndLayoutSize();
                    }
                }, 100);  // 延迟100ms确保加载完成
            }
        });
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 屏幕旋转、窗口大小变化时重新调整布局
        couponContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustImageAndLayoutSize();
            }
        }, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = ResourceUtil.getLayoutId(mContext, "lelangf_activity_coupon");
        View v = inflater.inflate(layoutId, null);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (LeLanConfig.screen_orientation == 1002) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else if (LeLanConfig.screen_orientation == 1001) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        setContentView(v);
        Intent intent = getIntent();
        showUrl = intent.getStringExtra("imageUrl");
        jumpUrl = intent.getStringExtra("jumpUrl");
        Log.d("LelanSDK--", "imageUrl: " + showUrl + ", jumpUrl: " + jumpUrl);
        if (TextUtils.isEmpty(showUrl)) {
            finish();
        }
        // 获取关闭按钮尺寸
        closeButtonHeight = getResources().getDimensionPixelSize(ResourceUtil.getDimenId(mContext, "dimen_60"));
        closeButtonMargin = dpToPx(16);
        initView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, whether the close button, the back action or any other path
        // finished the activity.
        CouponShowTask.notifyCouponUIClose();
    }
}
