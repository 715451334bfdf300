package com.taldalia.game.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** The game's side in tests: its activity, the SDK inited against the stand-in server, the callbacks it gets. */
class GameSession implements ILeLanSDKListener {
    final List<String> callbacks = new ArrayList<>();
    final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    GameSession() {
        StandInServer.start();
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        LeLanSDK.getInstance().initData(game, 2001, 1002, this);
        await(() -> LeLanSDK.getInstance().getLeLanInitInfo().isResult());
    }

    /** Registers an account and logs it in on the account login screen, as the player does; the game is told. */
    void login(String name, String password) {
        int logins = (int) callbacks.stream().filter(c -> c.startsWith("login ")).count();
        enter(name, password);
        await(() -> callbacks.stream().filter(c -> c.startsWith("login ")).count() > logins);
    }

    /** Registers an account and taps login on the account login screen with it. */
    AccountLogin enter(String name, String password) {
        boolean[] registered = new boolean[1];
        HashMap<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", password);
        AsynchronousOperationUtil.accountregister(account, new Registerlistener() {
            @Override
            public void onRegistersuccess(RegisterInfo info) {
                registered[0] = true;
            }

            @Override
            public void onRegisterFailed() {
            }
        });
        await(() -> registered[0]);
        AccountLogin screen = Robolectric.buildActivity(AccountLogin.class).setup().get();
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "login_account_ed"))).setText(name);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "account_login_psw"))).setText(password);
        ((CheckBox) screen.findViewById(ResourceUtil.getId(screen, "privacy_checkbox"))).setChecked(true);
        screen.findViewById(ResourceUtil.getId(screen, "promptly_login")).performClick();
        return screen;
    }

    /** Waits until the activity has been asked to start the screen, skipping others it started (login prompts), and opens it. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(screen, found[0]).setup().get();
    }

    static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Override public void onInitSuccess(int code, String msg) { callbacks.add("init " + code); }
    @Override public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) { callbacks.add("login " + name); }
    @Override public void onRegisterSuccess(int statusCode, String response, String extendCallback) { }
    @Override public void onRealNameSuccess(int code, String msg, int isAdult) { }
    @Override public void onBindPhoneSuccess(int code, String msg) { }
    @Override public void onSwitch() { callbacks.add("switch"); }
    @Override public void onSwitchLoginSuccess(int code, String account, String ts, String token) { }
    @Override public void onPaySuccess(String orderId, int price, String productId, String productName) { }
    @Override public void onLogout(int code, String msg) { }
    @Override public void onResult(int code, String msg) { callbacks.add("result " + code); }
    @Override public void exit(int code, String msg) { }
}
