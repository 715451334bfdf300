package com.taldalia.game.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.taldalia.game.listener.PermissionCallBack;

import java.util.ArrayList;
import java.util.List;

public class MPermissionHelper {

    private static final int REQUEST_CODE = 11001;

    private Activity activity;
    private String[] requested = new String[0];

    public MPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            callBack.permissionRegisterSuccess(permissions);
            return;
        }
        requested = missing.toArray(new String[0]);
        activity.requestPermissions(requested, REQUEST_CODE);
    }

    public void handleRequestPermissionsResult(int requestCode, PermissionCallBack callBack, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
            }
        }
        if (denied.isEmpty()) {
            callBack.permissionRegisterSuccess(requested);
        } else {
            callBack.permissionRegisterError(denied.toArray(new String[0]));
        }
    }

    public void destroy() {
        activity = null;
    }
}
