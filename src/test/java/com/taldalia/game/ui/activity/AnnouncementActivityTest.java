package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PageRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {
    @After
    public void restore() {
        PageRoutes.announcement = null;
        StandInServer.stop();
    }

    @Test
    public void anAnnouncementOpensAfterTheLoginOfARealNamedPlayer() {
        PageRoutes.announcement = StandInServer.json("id", 7, "title", "开服公告", "content", "<p>新服开启</p>",
                "button_name", "关闭", "is_use", 1, "pop_up_rate", 1, "pop_up_time_type", 1);
        GameSession session = new GameSession();
        session.login("player04", "secret4");
        Map<String, String> card = new HashMap<>();
        card.put("token", LeLanConfig.login_token);
        card.put("card_id", "11010519491231002X");
        card.put("card_name", "张三");
        boolean[] real = new boolean[1];
        AsynchronousOperationUtil.getauthentication(card, new AuthenticationListener() {
            @Override
            public void getauthenticationsuccess(AuthenticationInfo info) {
                real[0] = info.getCode() == 0;
            }

            @Override
            public void getauthenticationerror() {
            }
        });
        GameSession.await(() -> real[0]);
        shadowOf(session.game).clearNextStartedActivities();

        session.login("player04", "secret4");
        Activity shown = GameSession.open(session.game, AnnouncementActivity.class);
        assertEquals("开服公告", ((TextView) shown.findViewById(ResourceUtil.getId(shown, "ann_title"))).getText().toString());
        WebView content = shown.findViewById(ResourceUtil.getId(shown, "announcement_content"));
        assertEquals("<p>新服开启</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);

        // shown once per account: the next login's announcement closes at once
        Activity again = org.robolectric.Robolectric.buildActivity(AnnouncementActivity.class, shown.getIntent()).setup().get();
        assertTrue(again.isFinishing());
    }
}
