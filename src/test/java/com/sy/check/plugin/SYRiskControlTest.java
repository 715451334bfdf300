package com.sy.check.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Window;

import com.android.internal.RiskPayload;
import com.android.internal.TouchHook;
import com.android.internal.EnvCheckStarter;
import com.android.internal.RiskReportTask;
import com.android.internal.RiskDecision;
import com.android.internal.RiskReportStore;
import com.android.internal.RiskWorker;
import com.android.internal.RiskContext;
import com.android.internal.EmulatorReporter;
import com.android.internal.ServiceConfig;
import com.android.internal.Triple;
import com.sy.check.plugin.utils.AntiMemHack;
import com.sy.check.plugin.utils.BridgeCheatingDetector;
import com.sy.check.plugin.utils.CheckManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import server.StandInServer;
import sun.misc.Unsafe;

@RunWith(RiskTestRunner.class)
public class SYRiskControlTest {
    private Activity activity;

    @Before
    public void setUp() {
        CheckManager.instance = null;
        EnvCheckStarter.batteryReceiver = null;
        RiskReportStore.latestReport.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void touchesOnACapturedPageGoIntoTheRiskReport() throws Exception {
        CheckManager manager = CheckManager.getInstance();
        manager.enabled = true;
        manager.checkFlag = true;
        manager.sessionKey = "key";
        TouchHook.getInstance().hook(activity);
        Window.Callback window = activity.getWindow().getCallback();
        tap(window, 100, 200);
        SYRiskControl.getInstance().dataAcquisition("battle");
        tap(window, 100, 200);
        tap(window, 300, 400);

        JSONObject report = new JSONObject(RiskPayload.buildRiskInfo(activity, "", "session", null, null).get("AAAA"));
        assertEquals("battle", report.getString("VV"));
        JSONArray records = new JSONArray(report.getString("UU"));
        assertEquals(2, records.length());
        assertEquals("300,400", records.getJSONObject(1).getString("BBB"));
        assertEquals(2, new JSONObject(report.getString("XC")).getJSONObject("touch").getInt("count"));
    }

    /** Detection on, with its session, reporting to the stand-in server. */
    private CheckManager detectingWithTheServer() {
        StandInServer.start();
        ServiceConfig.instance = null;
        CheckManager manager = CheckManager.getInstance();
        manager.enabled = true;
        manager.sessionKey = "key";
        manager.applicationContext = activity.getApplicationContext();
        return manager;
    }

    @Test
    public void anEndedPagesReportKeepsItsNameAndTapsWhenTheNextPageStartsAtOnce() throws Exception {
        CheckManager manager = detectingWithTheServer();
        LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<>();
        StandInServer.wrap("/risk/report", route -> params -> {
            reports.add(params.get("AAAA"));
            return route.handle(params);
        });
        TouchHook.getInstance().hook(activity);
        SYRiskControl.getInstance().dataAcquisition("arena");
        tap(activity.getWindow().getCallback(), 100, 200);
        CountDownLatch busy = new CountDownLatch(1);
        RiskWorker.getInstance().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        SYRiskControl.getInstance().unDataAcquisition();
        SYRiskControl.getInstance().dataAcquisition("lobby");
        busy.countDown();
        JSONObject report = new JSONObject(reports.poll(20, TimeUnit.SECONDS));
        assertEquals("arena", report.getString("VV"));
        assertEquals(1, new JSONArray(report.getString("UU")).length());
    }

    @Test
    public void roleInfoGoesIntoTheRiskReport() throws Exception {
        CheckManager manager = CheckManager.getInstance();
        manager.enabled = true;
        manager.sessionKey = "key";
        SYRiskControl.getInstance().setRoleInfo("acc", "role", "hero", "east", "s1", "{}");
        JSONObject role = new JSONObject(new JSONObject(RiskPayload.buildRiskInfo(activity, "", "session", null, null).get("AAAA")).getString("PP"));
        assertEquals("role", role.getString("role_id"));
        assertEquals("s1", role.getString("server_id"));
        assertEquals("east", role.getString("server_name"));
    }

    @Test
    public void initTurnsDetectionOnAndTellsTheGame() throws Exception {
        StandInServer.start();
        ServiceConfig.instance = null;
        Boolean[] result = {null};
        SYRiskControl.getInstance().init(activity, "game-key", b -> result[0] = b);
        long deadline = System.currentTimeMillis() + 20000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Boolean.TRUE, result[0]);
        assertTrue(CheckManager.getInstance().enabled);
        CheckManager.getInstance().setEnabled(activity, false);
    }

    @Test
    public void serverActionsTakeEffect() {
        CheckManager manager = detectingWithTheServer();
        manager.activityRef = new WeakReference(activity);
        RiskReportStore.record(70, "adb_bridge", "SUSPECT_HIGH", System.currentTimeMillis());
        new RiskReportTask().run();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        boolean[] verdict = {true};
        manager.callback = b -> verdict[0] = b;
        CheckManager.handleService(manager, activity, decision(99));
        ShadowLooper.idleMainLooper();
        assertFalse(verdict[0]);

        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            CheckManager.handleService(manager, activity, decision(1));
            fail("action 1 must end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void adbDetectorScoresAnEstablishedAdbConnection() throws Exception {
        File sample = File.createTempFile("tcp", "");
        Files.write(sample.toPath(), ("  sl  local_address rem_address   st tx_queue rx_queue tr tm->when retrnsmt   uid  timeout inode\n"
                + "   0: 0100007F:15B3 0100007F:A1C2 01 00000000:00000000 00:00000000 00000000  2000        0 1 1 0000000000000000 20 4 30 10 -1\n").getBytes());
        ArrayList<Triple> rows = BridgeCheatingDetector.readNetConnections(sample.getPath());
        assertEquals(1, rows.size());
        assertEquals(5555, rows.get(0).first);
        assertEquals(1, rows.get(0).second);
        assertEquals(2000, rows.get(0).third);

        try (ServerSocket adb = new ServerSocket(5555, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), 5555);
             Socket accepted = adb.accept()) {
            BridgeCheatingDetector.lastScanTime = 0;
            BridgeCheatingDetector.scanAdbBridge();
        }
        JSONObject status = RiskReportStore.toJson();
        assertEquals("adb_bridge", status.getString("type"));
        assertEquals("CONFIRMED", status.getString("level"));
        assertTrue(status.getInt("XX") >= 55);
    }

    @Test
    public void enablingStartsTheMemoryGuardAndTheBatteryReceiver() throws Exception {
        CheckManager manager = CheckManager.getInstance();
        manager.setEnabled(activity, true);
        assertTrue(manager.enabled);
        assertTrue(AntiMemHack.libraryLoaded);
        CountDownLatch started = new CountDownLatch(1);
        RiskWorker.getInstance().execute(started::countDown);
        assertTrue(started.await(10, TimeUnit.SECONDS));
        assertTrue(BridgeCheatingDetector.running);

        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        ShadowLooper.idleMainLooper();
        assertEquals(42, RiskContext.battery.level);
        assertEquals(2, RiskContext.battery.status);

        Method bait = AntiMemHack.class.getDeclaredMethod("nativeGetBaitAddr32");
        bait.setAccessible(true);
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        ((Unsafe) theUnsafe.get(null)).putInt((Long) bait.invoke(null), 12345);
        long deadline = System.currentTimeMillis() + 5000;
        while (!"mem_scan_res".equals(RiskReportStore.toJson().optString("type")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("mem_scan_res", RiskReportStore.toJson().optString("type"));
        assertEquals("CONFIRMED", RiskReportStore.toJson().optString("level"));

        manager.setEnabled(activity, false);
        assertFalse(BridgeCheatingDetector.running);
        assertFalse(AntiMemHack.enabled);
    }

    @Test
    public void emulatorReporterScoresAnAdbTcpPort() {
        ShadowSystemProperties.override("service.adb.tcp.port", "5555");
        EmulatorReporter.lastReportTime = 0;
        EmulatorReporter.report();
        assertEquals("adb_bridge", RiskReportStore.toJson().optString("type"));
        assertEquals("SUSPECT_HIGH", RiskReportStore.toJson().optString("level"));
    }

    private static RiskDecision decision(int action) {
        RiskDecision decision = new RiskDecision();
        decision.hit = true;
        decision.action = action;
        return decision;
    }

    private static void tap(Window.Callback window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0));
    }
}
