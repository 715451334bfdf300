package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.taldalia.game.utils.ResourceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActiveCodeActivityTest {
    @After
    public void restore() {
        AccountRoutes.setInit("activation_test", null);
        StandInServer.stop();
    }

    @Test
    public void theGateAsksForACodeAndTheServerRefusesIt() {
        AccountRoutes.setInit("activation_test", "display");
        GameSession session = new GameSession();
        AccountLogin screen = session.enter("player05", "secret5");
        ActiveCodeActivity gate = GameSession.open(screen, ActiveCodeActivity.class);

        gate.findViewById(ResourceUtil.getId(gate, "activecode_confirm")).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());

        ((EditText) gate.findViewById(ResourceUtil.getId(gate, "activecode_ed"))).setText("TEST-0001");
        gate.findViewById(ResourceUtil.getId(gate, "activecode_confirm")).performClick();
        GameSession.await(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gate.isFinishing());
        assertTrue(session.callbacks.stream().noneMatch(c -> c.startsWith("login ")));
    }
}
