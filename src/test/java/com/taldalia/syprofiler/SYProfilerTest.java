package com.taldalia.syprofiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;

import app.performance.report.MemoryStats;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import server.CrashPerformanceRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SYProfilerTest {

    @Test
    public void initReportsToTheScriptAndStartUploadsASnapshot() throws Exception {
        StandInServer.start();
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();

        SYProfiler.init("2001", "device-1", "1.0.0");
        String script = null;
        for (int i = 0; i < 200 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = Cocos2dxJavascriptJavaBridge.evaluated.stream().filter(s -> s.contains("init")).findFirst().orElse(null);
            Thread.sleep(50);
        }
        assertTrue(script, script.startsWith("cc[\"SYProfiler\"].OnPlatformMsg(\""));
        String message = script.substring(script.indexOf("(\"") + 2, script.lastIndexOf("\")")).replace("\\\"", "\"");
        assertTrue(new JSONObject(message).getBoolean("status"));

        SYProfiler.setUserId("user-7");
        SYProfiler.beginTag("battle");
        SYProfiler.postNetworkLatency(42);
        SYProfiler.start();
        Map<String, Object> snapshot = null;
        for (int i = 0; i < 200 && snapshot == null; i++) {
            snapshot = CrashPerformanceRoutes.received.stream().filter(r -> "/collect/performance_data.gif".equals(r.get("path")))
                    .map(r -> (Map<String, Object>) r.get("data")).findFirst().orElse(null);
            Thread.sleep(50);
        }
        SYProfiler.stop();
        assertEquals("user-7", snapshot.get("userId"));
        Map<String, Object> perf = ((java.util.List<Map<String, Object>>) snapshot.get("perfData")).get(0);
        assertTrue(((Map<?, ?>) perf.get("cpuInfo")).containsKey("cpuTotalUsage"));
        assertTrue(((Number) ((Map<?, ?>) perf.get("memoryInfo")).get("usedMemory")).doubleValue() > 0);
        assertEquals(42, ((Number) ((Map<?, ?>) perf.get("networkDelayInfo")).get("networkLatency")).intValue());
        assertEquals("battle", ((Map<?, ?>) ((java.util.List<?>) perf.get("tagsInfo")).get(0)).get("tag"));
    }

    @Test
    public void memoryOverTheThresholdIsShownOnADeviceWhoseLocaleWritesADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            StandInServer.start();
            Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
            System.gc();
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.totalMem = (long) (MemoryStats.getInstance().getUsedMemory() * 1024 * 1024);
            shadowOf((ActivityManager) activity.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
            SYProfiler.showLog();
            Cocos2dxJavascriptJavaBridge.evaluated.clear();
            SYProfiler.init("2001", "device-2", "1.0.0");
            for (int i = 0; i < 200 && Cocos2dxJavascriptJavaBridge.evaluated.stream().noneMatch(s -> s.contains("init")); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            SYProfiler.start();
            String shown = null;
            for (int i = 0; i < 200 && shown == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                shown = ShadowToast.getTextOfLatestToast();
                Thread.sleep(50);
            }
            SYProfiler.stop();
            for (int i = 0; i < 200 && snapshots().isEmpty(); i++) {
                Thread.sleep(50);
            }
            CrashPerformanceRoutes.received.removeAll(snapshots());
            assertTrue("memory warning shown: " + shown, shown != null && shown.matches("内存占用 \\d+\\.\\d+%"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static java.util.List<Map<String, Object>> snapshots() {
        return CrashPerformanceRoutes.received.stream().filter(r -> "/collect/performance_data.gif".equals(r.get("path"))).collect(Collectors.toList());
    }

    @Test
    public void invalidGameInfoIsReportedToTheScriptAsStopped() {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        SYProfiler.insertGameInfo("{\"fps\":60}");
        SYProfiler.insertGameInfo("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Cocos2dxJavascriptJavaBridge.evaluated.size());
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.get(0).contains("stop"));
    }
}
