package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ResourceUtil;

import java.util.Objects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.PageRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {
    private ActivityController<QRActivity> qr;

    @After
    public void stopServer() {
        qr.destroy();
        StandInServer.stop();
    }

    @Test
    public void aQrCodeScannedAndConfirmedLogsTheOtherDeviceInOverTheWebSocket() {
        GameSession session = new GameSession();
        session.login("player06", "secret6");
        long logins = session.callbacks.stream().filter(c -> c.startsWith("login ")).count();

        String before = PageRoutes.lastQrContent();
        qr = Robolectric.buildActivity(QRActivity.class).setup();
        GameSession.await(() -> !Objects.equals(PageRoutes.lastQrContent(), before));

        // the logged-in device scans the code and its player confirms
        LeLanSDK.getInstance().onActivityResult(11002, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", PageRoutes.lastQrContent()));
        ScanLoginSwitchActivity confirm = GameSession.open(session.game, ScanLoginSwitchActivity.class);
        confirm.findViewById(ResourceUtil.getId(confirm, "switch_login_confirm_btn")).performClick();

        GameSession.await(() -> session.callbacks.stream().filter(c -> c.startsWith("login ")).count() > logins);
        assertEquals("login player06", session.callbacks.get(session.callbacks.size() - 1));
        assertTrue(confirm.isFinishing());
    }
}
