package com.taldalia.game.utils.strongUpdate.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taldalia.game.utils.strongUpdate.listener.NetworkCheckCallback;

/**
 * Watches connectivity broadcasts and tells its callback when the device goes offline or comes
 * back; a broadcast that leaves the state unchanged is ignored.
 */
public class AppNetCheckMonitorUtils {
    private final Context mContext;
    private NetworkCheckCallback mCallback;
    private BroadcastReceiver mReceiver;
    private boolean mConnected;

    public AppNetCheckMonitorUtils(Context context, NetworkCheckCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    public void startMonitoring() {
        if (mReceiver != null) {
            return;
        }
        mConnected = isConnected();
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean connected = isConnected();
                if (connected == mConnected || mCallback == null) {
                    mConnected = connected;
                    return;
                }
                mConnected = connected;
                if (connected) {
                    mCallback.onNetworkConnected();
                } else {
                    mCallback.onNetworkDisconnected();
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopMonitoring() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            mReceiver = null;
        }
    }

    public void release() {
        stopMonitoring();
        mCallback = null;
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
