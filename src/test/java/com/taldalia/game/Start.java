package com.taldalia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.taldalia.game.listener.ILeLanSDKListener;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.StandInServer;

/**
 * The README's start: a plain host Activity under Robolectric does the game's part against the stand-in server (init,
 * then login) and prints each callback and the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println("[start] failed: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper until the condition holds, while the SDK's worker threads talk to the server. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The device is online: its active network reaches the internet. */
    static void online(Context context) {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @Test
    public void run() throws Exception {
        System.out.println("[start] stand-in server at " + StandInServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        online(host);
        final boolean[] initDone = new boolean[1];
        LeLanSDK sdk = LeLanSDK.getInstance();
        sdk.lelanApplicationInit(host.getApplication());
        sdk.initData(host, 2001, 1002, new ILeLanSDKListener() {
            public void onInitSuccess(int code, String msg) {
                System.out.println("[start] onInitSuccess(" + code + ", " + msg + ")");
                initDone[0] = true;
            }

            public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
                System.out.println("[start] onLoginSuccess(" + code + ", " + account + ", " + name + ")");
            }

            public void onRegisterSuccess(int statusCode, String response, String extendCallback) {
                System.out.println("[start] onRegisterSuccess(" + statusCode + ", " + extendCallback + ")");
            }

            public void onRealNameSuccess(int code, String msg, int isAdult) {
                System.out.println("[start] onRealNameSuccess(" + code + ", " + msg + ", " + isAdult + ")");
            }

            public void onBindPhoneSuccess(int code, String msg) {
                System.out.println("[start] onBindPhoneSuccess(" + code + ", " + msg + ")");
            }

            public void onSwitch() {
                System.out.println("[start] onSwitch()");
            }

            public void onSwitchLoginSuccess(int code, String account, String ts, String token) {
                System.out.println("[start] onSwitchLoginSuccess(" + code + ", " + account + ")");
            }

            public void onPaySuccess(String orderId, int price, String productId, String productName) {
                System.out.println("[start] onPaySuccess(" + orderId + ", " + price + ")");
            }

            public void onLogout(int code, String msg) {
                System.out.println("[start] onLogout(" + code + ", " + msg + ")");
            }

            public void onResult(int code, String msg) {
                System.out.println("[start] onResult(" + code + ", " + msg + ")");
                initDone[0] = true;
            }

            public void exit(int code, String msg) {
                System.out.println("[start] exit(" + code + ", " + msg + ")");
            }
        });
        waitFor(() -> initDone[0]);
        System.out.println("[start] init info: maintain=" + sdk.getLeLanInitInfo().getLeLanMainTain()
                + " float ball=" + sdk.getLeLanInitInfo().getLelanSuspension());

        sdk.login(host);
        ShadowActivity shadowHost = shadowOf(host);
        ShadowActivity.PermissionsRequest asked = shadowHost.getLastRequestedPermission();
        if (asked != null) {
            System.out.println("[start] the player grants " + String.join(", ", asked.requestedPermissions));
            sdk.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        waitFor(() -> shadowHost.peekNextStartedActivity() != null);
        Intent next = shadowHost.getNextStartedActivity();
        System.out.println("[start] showing: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        StandInServer.stop();
    }
}
