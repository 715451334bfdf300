package com.taldalia.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaScriptHandler;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The README's start: the game's AppActivity under Robolectric, against the stand-in server, runs what its scripts call
 * first (init, then login) through JavaScriptHandler → AppActivity → aggregator → LeLanSDKTransfer → LeLanSDK; the
 * scripts' callbacks print as "[script]", the screens as "[start] showing".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println("[start] failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the condition holds, while the SDK's worker threads talk to the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The device is online: its active network reaches the internet. */
    public static void online(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /** The player agrees on the aggregator's privacy page that the game's activity opened. */
    public static void agreePrivacy(AppActivity game) {
        Intent privacy = shadowOf(game).getNextStartedActivity();
        System.out.println("[start] showing: " + privacy.getComponent().getClassName() + "; the player agrees");
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        LinearLayout layout = (LinearLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) layout.getChildAt(1)).performClick();
    }

    @Test
    public void run() throws Exception {
        System.out.println("[start] stand-in server at " + StandInServer.start());
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        online(game);
        JavaScriptHandler.setJsIsReady(true);

        System.out.println("[start] script: JavaScriptHandler.initSDK()");
        JavaScriptHandler.initSDK();
        agreePrivacy(game);
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.startsWith("onSDKCallback(\"onResult\"")));

        System.out.println("[start] script: JavaScriptHandler.loginSDK()");
        JavaScriptHandler.loginSDK();
        ShadowActivity shadowGame = shadowOf(game);
        ShadowActivity.PermissionsRequest asked = shadowGame.getLastRequestedPermission();
        if (asked != null) {
            System.out.println("[start] the player grants " + String.join(", ", asked.requestedPermissions));
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        waitFor(() -> shadowGame.peekNextStartedActivity() != null);
        Intent next = shadowGame.getNextStartedActivity();
        System.out.println("[start] showing: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        StandInServer.stop();
    }
}
