package com.taldalia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LoginUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import server.StandInServer;

/** A game's Activity, online, whose fresh SDK has run initData against the stand-in server. */
public final class SdkHost {
    private SdkHost() {
    }

    public static Activity initialised() throws Exception {
        for (String name : new String[]{"instance", "leLanInit"}) {
            Field field = LeLanSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        StandInServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        final boolean[] answered = new boolean[1];
        LeLanSDK.getInstance().initData(host, 2001, 1002, (ILeLanSDKListener) Proxy.newProxyInstance(SdkHost.class.getClassLoader(),
                new Class<?>[]{ILeLanSDKListener.class}, (proxy, method, args) -> {
                    answered[0] |= method.getName().equals("onInitSuccess") || method.getName().equals("onResult");
                    return null;
                }));
        waitFor(() -> answered[0]);
        return host;
    }

    /** Registers an account and logs it in as the account login screen does; the screens the login opens are left unopened. */
    public static void logIn(Activity host, String name) throws InterruptedException {
        HashMap<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", "secret1");
        AsynchronousOperationUtil.accountregister(new HashMap<>(account), new Registerlistener() {
            @Override
            public void onRegistersuccess(RegisterInfo info) {
                AsynchronousOperationUtil.Alllogin(host, account, 0, LoginUtils.getInstance().loginToListen(host, null, false, false));
            }

            @Override
            public void onRegisterFailed() {
            }
        });
        waitFor(() -> LeLanSDK.getInstance().getLoginData().getData() != null && name.equals(LeLanSDK.getInstance().getLoginData().getData().getName()));
        shadowOf(host).clearNextStartedActivities();
    }

    /** Runs the main looper until the condition holds, while the SDK's worker threads talk to the server. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
