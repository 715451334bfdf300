package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taldalia.game.Start.agreePrivacy;
import static com.taldalia.game.Start.online;
import static com.taldalia.game.Start.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaScriptHandler;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** The game's scripts reach the SDK through JavaScriptHandler → AppActivity → aggregator → LeLanSDKTransfer → LeLanSDK. */
@RunWith(RobolectricTestRunner.class)
public class LeLanSDKTransferTest {
    private AppActivity game;

    @Before
    public void setUp() {
        StandInServer.start();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        online(game);
        JavaScriptHandler.setJsIsReady(true);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static boolean scriptGot(String script) {
        return Cocos2dxJavascriptJavaBridge.evaluated.contains(script);
    }

    /** The script asks for init; the aggregator shows its privacy page, the player agrees, the plug-in inits LeLanSDK. */
    private void initThroughAggregator() throws InterruptedException {
        JavaScriptHandler.initSDK();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
        agreePrivacy(game);
        waitFor(() -> scriptGot("onSDKCallback(\"onResult\",\"1,init success\")"));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), scriptGot("onSDKCallback(\"onResult\",\"1,init success\")"));
    }

    @Test
    public void initReachesOnResultOne() throws Exception {
        initThroughAggregator();
        assertTrue(LeLanSDKTransfer.getInstance().leLanSdkInited);
    }

    @Test
    public void scriptLoginReachesLoginScreen() throws Exception {
        initThroughAggregator();
        JavaScriptHandler.loginSDK();
        ShadowActivity shadowGame = shadowOf(game);
        ShadowActivity.PermissionsRequest asked = shadowGame.getLastRequestedPermission();
        if (asked != null) {
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        waitFor(() -> shadowGame.peekNextStartedActivity() != null);
        assertEquals(MainLoginActivity.class.getName(), shadowGame.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payReachesPayPage() throws Exception {
        initThroughAggregator();
        JavaScriptHandler.onPay("{\"orderID\":\"order-7\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":600,\"serverId\":\"s1\",\"roleId\":\"r1\"}");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        LeLanPayParams params = (LeLanPayParams) page.getSerializableExtra("leLanPayParams");
        assertEquals("order-7", params.getOrderID());
        assertEquals(600, params.getPrice());
        assertTrue(page.getStringExtra("pay_url").contains("order_id=order-7"));
    }

    @Test
    public void deviceTierReachesScript() {
        JavaScriptHandler.getDeviceTier("");
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), scriptGot("onNativeCallBack(1003,\"3\")"));
    }
}
