package com.taldalia.game.utils.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.ILeLanSDKListener;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A 640x480 NV21 preview frame that shows the QR code of the text, or a blank one for null. */
    private static byte[] frame(String text) throws Exception {
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            for (int y = 0; y < 400; y++) {
                for (int x = 0; x < 400; x++) {
                    frame[(y + 40) * 640 + x + 120] = code.get(x, y) ? 0 : (byte) 255;
                }
            }
        }
        return frame;
    }

    @Test
    public void scanAsksForTheCameraThenTheScannerReturnsTheCodeItDecodes() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        LeLanSDK.getInstance().initData(game, 2001, 1002, (ILeLanSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILeLanSDKListener.class}, (proxy, method, args) -> null));
        LeLanSDK.getInstance().scan(game, "");
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(11003, asked.requestCode);

        shadowOf(game.getApplication()).grantPermissions("android.permission.CAMERA");
        LeLanSDK.getInstance().onRequestPermissionsResult(11003, asked.requestedPermissions, new int[]{0});
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(11002, started.requestCode);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        scanner.onPreviewFrame(frame(null), null);
        assertFalse(scanner.isFinishing());
        scanner.onPreviewFrame(frame("qr-login-code"), null);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("qr-login-code", shadowOf(scanner).getResultIntent().getStringExtra("qr_scan_result"));
    }
}
