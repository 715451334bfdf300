/*
 * Previews a picked photo and lets the user confirm or cancel it. The "photo_bundle" extra carries
 * the original result intent under "photo_data" and a file path under "choose_image_path", and
 * Glide loads that file into the image view. Confirm returns the stored intent unchanged as
 * RESULT_OK. Cancel just closes, so the caller sees the default canceled result.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldalia.game.utils.ResourceUtil;

import java.io.File;

public class ShowAlbumPhotoActivity extends BaseActivity {

    private ImageView mImg;
    private Context mContext = this;
    private TextView mBtCancel;
    private TextView mBtConfirm;

    private void initData() {

        mImg = (ImageView) findViewById(ResourceUtil.getId(mContext, "image"));

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("photo_bundle");
        // This intent is passed back as the result on confirm, so the caller receives the same
        // data it sent in.
        final Intent data = bundle.getParcelable("photo_data");
        String choose_image_path = bundle.getString("choose_image_path");

        // Closes the screen when the path or data is missing or the file is gone. Both buttons are
        // wired only after these checks pass.
        if (TextUtils.isEmpty(choose_image_path) || data == null) {
            finish();
            return;
        }
        File file = new File(choose_image_path);
        if (!file.exists()) {
            finish();
            return;
        }
        Uri uri = Uri.fromFile(file);

        // A failed image load is only printed; both buttons are still wired below.
        try {
            Glide.with(mContext)
                    .load(uri)
                    .into(mImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mBtCancel = (TextView) findViewById(ResourceUtil.getId(mContext, "btn_cancel"));
        mBtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBtConfirm = (TextView) findViewById(ResourceUtil.getId(mContext, "btn_confirm"));
        mBtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result intent must be set before finish for the caller to receive it.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks portrait on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.setContentView(ResourceUtil.getLayoutId(this, "lelangf_activity_showalbum_photo"));
        initData();

    }

}
