package com.taldalia.game.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.taldalia.game.SdkHost;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.GeneralUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    @After
    public void stopServer() {
        FloatingView.get().hideDialog();
        StandInServer.stop();
    }

    private static EnFloatingView ball(Activity host) {
        FrameLayout content = host.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EnFloatingView) {
                return (EnFloatingView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theBallComesAfterLoginAndItsMenuOpensTheAccountCentre() throws Exception {
        Activity host = SdkHost.initialised();
        GeneralUtils.sendMessageToCallback(4, new Gson().fromJson("{\"code\":0,\"data\":{\"account_id\":\"100001\",\"token\":\"t\"}}", LoginData.class));
        SdkHost.waitFor(() -> ball(host) != null);

        ball(host).performClick();
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals(4, items.getChildCount());
        items.getChildAt(3).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), opened.getComponent().getClassName());
        assertEquals("my", opened.getStringExtra("page"));
        assertFalse(menu.isShowing());
    }
}
