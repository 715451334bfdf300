package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.GetQrCodeInfoListener;
import com.taldalia.game.listener.QrCodeInfoListener;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.scan.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Scan login: opens the scanner (after the camera permission), sends what it read to the server and, for a login code
 * another device shows, asks the player to confirm the login there.
 */
public class ScanUtils {
    private static final ScanUtils INSTANCE = new ScanUtils();
    private static final String CAMERA = "android.permission.CAMERA";

    public static ScanUtils getInstance() {
        return INSTANCE;
    }

    public void scan(Activity activity, String authorizationCode) {
        openScanner(activity, 11002);
    }

    public void normalScan(Activity activity, String authorizationCode, int showTitle, QrCodeInfoListener listener) {
        openScanner(activity, 11005);
    }

    private void openScanner(Activity activity, int requestCode) {
        if (ActivityCompat.checkSelfPermission(activity, CAMERA) == PackageManager.PERMISSION_GRANTED) {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
        } else {
            AlterDialogUtils.getInstance().showDialog(activity, LanguageUtil.showString(activity, "lelangf_camera_permission"));
            ActivityCompat.requestPermissions(activity, new String[]{CAMERA}, 11003);
        }
    }

    public void scanVerify(final Activity activity, final String result) {
        HashMap<String, String> map = new HashMap<>();
        map.put("qrcode_content", result);
        map.put("token", LeLanConfig.login_token);
        map.put("app_id", LeLanSDK.getInstance().getCommonParameter().getAppId());
        AsynchronousOperationUtil.scanVerify(map, new ScanVerifyListener() {
            @Override
            public void scanVerifySuccess(Allbackinfo allbackinfo) {
                ToastUtil.showInfo(activity, allbackinfo.getMessage());
                if (allbackinfo.getCode() == 0) {
                    Intent intent = new Intent(activity, ScanLoginSwitchActivity.class);
                    intent.putExtra("content", result);
                    intent.putExtra("currentAccount", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                    activity.startActivity(intent);
                }
            }
        });
    }

    public void getQrCodeInfo(final Activity activity, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("qr_code", content);
        AsynchronousOperationUtil.getQrCodeInfo(map, new GetQrCodeInfoListener() {
            @Override
            public void getQrCodeInfoSuccess(QrCodeInfo qrCodeInfo) {
                if (qrCodeInfo != null) {
                    ToastUtil.showInfo(activity, qrCodeInfo.getMessage());
                }
            }
        });
    }

    public void onScanLoginVerify(Map<String, String> map, final Activity activity) {
        map.put("token", LeLanConfig.login_token);
        AsynchronousOperationUtil.scanVerifyLogin(map, new ScanVerifyListener() {
            @Override
            public void scanVerifySuccess(Allbackinfo allbackinfo) {
                LeLanSDK.scanStatus = false;
                LeLanSDK.scanMap.clear();
                ToastUtil.showInfo(activity, allbackinfo.getMessage());
                if (allbackinfo.getCode() == 0 && activity instanceof ScanLoginSwitchActivity) {
                    ActivityUtil.getInstance().finishActivity(activity);
                }
            }
        });
    }
}
