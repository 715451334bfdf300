package com.taldalia.game.view.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.SdkHost;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.floatview.redfloatview.RedFloatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.AccountRoutes;
import server.SdkRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingViewTest {
    @After
    public void stopServer() {
        SdkRoutes.redPackActivity = null;
        AccountRoutes.unreadMessages.clear();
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

    /** The badge NumImageView draws on the ball's icon when the player has unread messages. */
    private static boolean redPointShown(EnFloatingView ball) {
        View icon = ball.findViewById(ResourceUtil.getId(ball.getContext(), "icon"));
        icon.measure(View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        icon.layout(0, 0, 90, 90);
        Bitmap drawn = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(80, 10) == 0xFFFF3636 || drawn.getPixel(10, 10) == 0xFFFF3636;
    }

    @Test
    public void theBallComesAfterLoginAndItsMenuOpensTheAccountCentreWithTheRole() throws Exception {
        AccountRoutes.unreadMessages.add("player01");
        Activity host = SdkHost.initialised();
        SdkHost.logIn(host, "player01");
        SdkHost.waitFor(() -> balls(host).size() == 1);
        assertTrue(redPointShown(balls(host).get(0)));
        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "1001");
        role.put("role_name", "knight");
        role.put("server_id", "3");
        LeLanSDK.getInstance().updateRoleInfo(role);

        balls(host).get(0).performClick();
        PopupWindow menu = shadowOf(host.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) menu.getContentView();
        assertEquals(4, items.getChildCount());
        shadowOf(host).clearNextStartedActivities();
        items.getChildAt(3).performClick();

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), opened.getComponent().getClassName());
        assertEquals("my", opened.getStringExtra("page"));
        assertFalse(menu.isShowing());
        AccountCenter page = Robolectric.buildActivity(AccountCenter.class, opened).setup().get();
        String url = shadowOf((WebView) ((ViewGroup) page.findViewById(ResourceUtil.getId(page, "account_center"))).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StandInServer.url()) && url.contains("role_id=1001") && url.contains("role_name=knight") && url.contains("server_id=3"));
    }

    @Test
    public void aRoleCreatedDuringTheRedPacketActivityGetsTheRedBall() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        SdkRoutes.redPackActivity = StandInServer.json("id", "7", "name", "红包", "start_at", String.valueOf(now - 3600),
                "stop_at", String.valueOf(now + 3600), "withdraw_deadline", "");
        Activity host = SdkHost.initialised();
        SdkHost.logIn(host, "player02");
        SdkHost.waitFor(() -> balls(host).size() == 1);
        assertFalse(redPointShown(balls(host).get(0)));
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
