/*
 * Turns a battery-changed broadcast into a BatterySnapshot and publishes it as the shared
 * RiskContext.battery. Status, health and plug source are remapped to small codes. Level and
 * temperature are copied raw, and screen brightness is read from system settings through the
 * context DeviceFacts holds. Other actions are ignored, and a failure before the final assignment
 * leaves the previously published snapshot in place.
 */
package com.sy.check.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import com.android.internal.BatterySnapshot;
import com.android.internal.DeviceFacts;
import com.android.internal.RiskContext;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent returns without touching RiskContext.battery.
        if (intent == null) {
            return;
        }
        // The outer catch swallows every Throwable, so a malformed extra is dropped instead of
        // escaping onReceive.
        try {
            BatterySnapshot batteryInfo = new BatterySnapshot();

            final String action = intent.getAction();
            // Only ACTION_BATTERY_CHANGED publishes; for any other action the snapshot built above
            // is discarded.
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // 电池状态
                final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);


                // Stays 0 when the status is none of the five listed constants; otherwise codes 1
                // to 5 follow unknown, charging, discharging, not charging, full, so
                // BATTERY_STATUS_CHARGING gives 2.
                int stateFrom = 0;

                switch (status) {
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        stateFrom = 1;
                        break;
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        stateFrom = 2;
                        break;
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        stateFrom = 3;
                        break;
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        stateFrom = 4;
                        break;
                    case BatteryManager.BATTERY_STATUS_FULL:
                        stateFrom = 5;
                        break;
                }

                // 电池健康度
                final int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                        BatteryManager.BATTERY_HEALTH_UNKNOWN);

                // Same scheme as status: 0 for health values not listed, such as cold or
                // unspecified failure, and 1 to 5 for unknown, good, overheat, dead, over-voltage.
                int healthFrom = 0;

                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthFrom = 1;
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthFrom = 2;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthFrom = 3;
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthFrom = 4;
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthFrom = 5;
                        break;
                }


                // 充电方式
                // 获取电池当前的充电状态，返回的状态分别为：
                // BatteryManager.BATTERY_PLUGGED_AC(值为1) 充电器充电
                // BatteryManager.BATTERY_PLUGGED_USB( 值为2) USB 充电
                // BatteryManager.BATTERY_PLUGGED_WIRELESS(值为4) 无线充电
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                // Stays 0 when unplugged and for any value other than these three, including a
                // combined bit mask.
                int plugFrom = 0;
                switch (plugged) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        plugFrom = 1;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        plugFrom = 2;
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        plugFrom = 4;
                        break;
                }
                batteryInfo.plugged = plugFrom;

                // The missing-extra default is 0, and the level is not divided by EXTRA_SCALE, so
                // it is only a percentage when the scale is 100.
                batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The platform reports tenths of a degree Celsius, so 305 means 30.5 degrees; a
                // missing extra gives 0.
                batteryInfo.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryInfo.status = stateFrom;
                batteryInfo.health = healthFrom;
                // 255 is kept when there is no context or the settings read throws, and is also
                // what getInt returns when the setting is absent.
                int screenBrightness = 255;
                try {
                    Context appContext = DeviceFacts.context();
                    if (appContext != null) {
                        screenBrightness = Settings.System.getInt(appContext.getContentResolver(),
                                Settings.System.SCREEN_BRIGHTNESS, 255);
                    }
                } catch (Throwable ignored) {}
                batteryInfo.brightness = screenBrightness;

                // The shared field is replaced with a fully filled object, never updated field by
                // field.
                RiskContext.battery = batteryInfo;
            }
        } catch (Throwable ignored) {
        }
    }

}
