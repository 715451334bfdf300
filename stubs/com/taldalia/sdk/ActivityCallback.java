// Stand-in for the aggregator's activity lifecycle callback (com.taldalia.sdk.ActivityCallback) that a plug-in registers.
package com.taldalia.sdk;

import android.content.Intent;

public interface ActivityCallback {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}
