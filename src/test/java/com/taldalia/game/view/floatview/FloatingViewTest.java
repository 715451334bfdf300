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
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.SdkHost;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.GeneralUtils;
import com.taldalia.game.view.floatview.redfloatview.RedFloatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SdkRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    @After
    public void stopServer() {
        SdkRoutes.redPackActivity = null;
        FloatingView.get().hideDialog();
        RedFloatingView.get().hideDialog();
        StandInServer.stop();
    }

    private static List<EnFloatingView> balls(Activity host) {
        List<EnFloatingView> balls = new ArrayList<>();
        FrameLayout content = host.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof EnFloatingView) {
                balls.add((EnFloatingView) content.getChildAt(i));
            }
        }
        return balls;
    }

    private static void logIn() {
        GeneralUtils.sendMessageToCallback(4, new Gson().fromJson("{\"code\":0,\"data\":{\"account_id\":\"100001\",\"token\":\"t\"}}", LoginData.class));
    }

    @Test
    public void theBallComesAfterLoginAndItsMenuOpensTheAccountCentre() throws Exception {
        Activity host = SdkHost.initialised();
        logIn();
        SdkHost.waitFor(() -> balls(host).size() == 1);

        balls(host).get(0).performClick();
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals(4, items.getChildCount());
        items.getChildAt(3).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), opened.getComponent().getClassName());
        assertEquals("my", opened.getStringExtra("page"));
        assertFalse(menu.isShowing());
    }

    @Test
    public void aRoleCreatedDuringTheRedPacketActivityGetsTheRedBall() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        SdkRoutes.redPackActivity = StandInServer.json("id", "7", "name", "红包", "start_at", String.valueOf(now - 3600),
                "stop_at", String.valueOf(now + 3600), "withdraw_deadline", "");
        Activity host = SdkHost.initialised();
        logIn();
        SdkHost.waitFor(() -> LeLanSDK.getInstance().getLoginData().getData().isRedAct());

        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "1001");
        role.put("role_name", "剑客");
        role.put("server_id", "1");
        role.put("role_data_type", "6");
        role.put("role_create_time", String.valueOf(now));
        LeLanSDK.getInstance().updateRoleInfo(role);
        SdkHost.waitFor(() -> balls(host).size() == 2);
        assertEquals(2, balls(host).size());
        assertEquals("剑客", LeLanSDK.getInstance().getRoleInfoBean().getRoleName());
    }
}
