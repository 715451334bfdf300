package com.taldalia.game.utils.scan.activity;

import android.app.Activity;

/**
 * The QR scanner screen, started for a result that carries the scanned text as "qr_scan_result".
 */
public class CaptureActivity extends Activity {
}
