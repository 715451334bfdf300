package com.android.internal;

import android.bluetooth.BluetoothAdapter;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Hardware addresses: the Bluetooth adapter's and the Wi-Fi interface's.
 */
public final class HardwareAddresses {
    public static String bluetoothAddress(BluetoothAdapter adapter) {
        try {
            String address = adapter == null ? null : adapter.getAddress();
            return address == null ? "" : address;
        } catch (Throwable ignored) {
            return "";
        }
    }

    public static String wifiAddress() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
