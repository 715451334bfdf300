package com.android.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.sy.check.plugin.utils.SYControlNativeMethod;

import org.json.JSONObject;

/**
 * The cloud-phone probe that CloudPhoneDetector scores: network, sensors, cameras, build, system
 * properties, input method and CPU.
 */
public final class CloudPhoneProbe {
    public static volatile int sensorCount = -1;
    public static volatile int cameraCount = -1;

    /** Counts the sensors and cameras once. */
    public static void countSensorsAndCameras(Context context) {
        if (sensorCount >= 0) {
            return;
        }
        try {
            SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorCount = sensors == null ? 0 : sensors.getSensorList(Sensor.TYPE_ALL).size();
            CameraManager cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            cameraCount = cameras == null ? 0 : cameras.getCameraIdList().length;
        } catch (Throwable ignored) {
        }
    }

    public static String probe(Context context) {
        try {
            JSONObject probe = new JSONObject();
            probe.put("mode", "json");
            String network = DeviceFacts.networkType();
            probe.put("network", new JSONObject().put("type", "ethernet".equals(network) ? "NETWORK_ETHERNET" : network));
            if (sensorCount >= 0) {
                probe.put("sensors", new JSONObject().put("count", sensorCount));
            }
            if (cameraCount >= 0) {
                probe.put("cameras", cameraCount);
            }
            probe.put("build", new JSONObject().put("abis", CpuInfo.abis()).put("hardware", Build.HARDWARE)
                    .put("brand", Build.BRAND).put("device", Build.DEVICE).put("model", Build.MODEL));
            String props = SYControlNativeMethod.getSystemProps();
            probe.put("props", TextUtils.isEmpty(props) ? new JSONObject() : new JSONObject(props));
            String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            probe.put("ime", new JSONObject().put("current", ime == null ? "" : ime));
            probe.put("cpu", new JSONObject().put("part", CpuInfo.cpuPart()));
            return probe.toString();
        } catch (Throwable ignored) {
            return "";
        }
    }
}
