// Stand-in for the aggregator's empty ActivityCallback (com.taldalia.sdk.ActivityCallbackAdapter).
package com.taldalia.sdk;

import android.content.Intent;

public class ActivityCallbackAdapter implements ActivityCallback {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
