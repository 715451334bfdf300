package com.taldalia.game.utils.strongUpdate.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldalia.game.utils.strongUpdate.listener.NetworkCheckCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppNetCheckMonitorUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void reportsOnlyChangesOfConnectivityWhileMonitoring() {
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        List<String> events = new ArrayList<>();
        AppNetCheckMonitorUtils monitor = new AppNetCheckMonitorUtils(context, new NetworkCheckCallback() {
            @Override
            public void onNetworkDisconnected() {
                events.add("down");
            }

            @Override
            public void onNetworkConnected() {
                events.add("up");
            }
        });
        monitor.startMonitoring();
        broadcast(online);
        broadcast(null);
        broadcast(null);
        broadcast(online);
        monitor.stopMonitoring();
        broadcast(null);
        assertEquals(List.of("down", "up"), events);
    }

    private void broadcast(NetworkInfo active) {
        shadowOf(connectivity).setActiveNetworkInfo(active);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }
}
