package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Opens the screen the game's activity was asked to start and returns the URL its WebView loaded. */
    static String loadedUrl(Activity from, String containerId) {
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(asActivity(next), next).setup().get();
        ViewGroup container = screen.findViewById(ResourceUtil.getId(screen, containerId));
        return shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> asActivity(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void accountCenterLoadsItsPageForTheLoggedInPlayer() {
        GameSession session = new GameSession();
        session.login("player01", "secret1");
        shadowOf(session.game).clearNextStartedActivities();
        LeLanSDK.getInstance().openHelpAc();
        String url = loadedUrl(session.game, "account_center");
        assertTrue(url, url.startsWith(WebServerApi.HOST_H5_SERVER_FORMAL));
        assertTrue(url, url.contains("token=" + LeLanConfig.login_token));
        assertTrue(url, url.contains("page=server"));
    }
}
