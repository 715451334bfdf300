package com.taldalia.game.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LoginUtils;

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

    /** Registers an account and logs it in as the account login screen does. */
    void login(String name, String password) {
        HashMap<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", password);
        AsynchronousOperationUtil.accountregister(new HashMap<>(account), new Registerlistener() {
            @Override
            public void onRegistersuccess(RegisterInfo info) {
                AsynchronousOperationUtil.Alllogin(game, account, 0, LoginUtils.getInstance().loginToListen(game, null, false, false));
            }

            @Override
            public void onRegisterFailed() {
            }
        });
        await(() -> callbacks.stream().anyMatch(c -> c.startsWith("login ")));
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
