package com.taldalia.game.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private List<View> overlays() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(host.getApplicationContext().getSystemService(WindowManager.class))).getViews();
        return views.stream().filter(view -> view instanceof MainFloatWindow).collect(Collectors.toList());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theBallsMenuOpensItsPageAndHidesTheBallThatShowsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        new FloatWindowManager(host).showFloatWindow();
        assertEquals(1, overlays().size());
        tap(overlays().get(0));

        ViewGroup menu = (ViewGroup) shadowOf(host.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AccountCenter.class.getName(), opened.getComponent().getClassName());
        assertEquals("server", opened.getStringExtra("page"));
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void withoutTheOverlayPermissionThePlayerIsAskedAndSentToItsSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        new FloatWindowManager(host).showFloatWindow();
        assertTrue(overlays().isEmpty());

        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(host, "floataccredit_toset")).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(host).getNextStartedActivity().getAction());
    }
}
