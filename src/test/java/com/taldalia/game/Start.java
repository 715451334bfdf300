package com.taldalia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.JsonParser;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LoginUtils;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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

    /** A player with an account on the stand-in backend (verified with this ID number unless null) logs in through the SDK's account login. */
    public static void login(Activity host, String cardId) throws Exception {
        String name = "player" + System.nanoTime() % 100000000;
        post("/accountCreate", "name=" + name + "&password=secret1");
        if (cardId != null) {
            String token = JsonParser.parseString(post("/accountLogin", "name=" + name + "&password=secret1"))
                    .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
            post("/cardReal", "token=" + token + "&card_name=%E5%BC%A0%E4%B8%89&card_id=" + cardId);
        }
        HashMap<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", "secret1");
        LeLanConfig.login_token = "";
        AsynchronousOperationUtil.Alllogin(host, account, 0, LoginUtils.getInstance().loginToListen(host, null, false, false));
        waitFor(() -> !LeLanConfig.login_token.isEmpty());
    }

    /** A valid ID number (its check digit computed) of someone born on that date (yyyyMMdd). */
    public static String cardId(String birth) {
        String id = "110101" + birth + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return id + "10X98765432".charAt(sum % 11);
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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
