package xcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import server.CrashPerformanceRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SYMonitorCrashTest {
    private Application app;

    @Before
    public void setUp() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    private void init() throws InterruptedException {
        CountDownLatch ready = new CountDownLatch(1);
        boolean[] enabled = new boolean[1];
        SYMonitorCrash.getInstance().init(app, "1001", (code, msg, on) -> {
            enabled[0] = on;
            ready.countDown();
        });
        assertTrue(ready.await(10, TimeUnit.SECONDS));
        assertTrue("the stand-in server's config enables monitoring", enabled[0]);
    }

    private static List<Map<String, Object>> received(String path) {
        return CrashPerformanceRoutes.received.stream().filter(r -> path.equals(r.get("path")))
                .map(r -> (Map<String, Object>) r.get("data")).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> await(String path, String key, String value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            List<Map<String, Object>> found = received(path).stream().filter(r -> value.equals(r.get(key))).collect(Collectors.toList());
            if (!found.isEmpty()) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing reached " + path + " with " + key + "=" + value);
    }

    @Test
    public void javaCrashIsRecordedWithTheScriptStackAndUploadedOnTheNextStart() throws Exception {
        SYMonitorCrash.getInstance().setDefaultCrashHandleCallback(
                () -> SYMonitorCrash.getInstance().addCustomExtraInfo("at update (game.js:12)"));
        init();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game loop");
        }, "GLThread");
        crashing.start();
        crashing.join();
        File[] tombstones = new File(app.getCacheDir(), "tombstones").listFiles();
        assertEquals(1, tombstones.length);

        init();
        Map<String, Object> report = await("/xcrash/crash", "crash_type", "java").get(0);
        assertTrue(report.get("stack").toString().contains("IllegalStateException: boom in the game loop"));
        assertTrue(report.get("extra").toString().contains("game.js:12"));
        assertEquals("1001", report.get("appid"));
        for (int i = 0; i < 100 && tombstones[0].exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse("an uploaded tombstone is deleted", tombstones[0].exists());
    }

    @Test
    public void anrLeftByTheLastRunIsReportedAsAnError() throws Exception {
        File dir = new File(app.getCacheDir(), "tombstones");
        dir.mkdirs();
        Files.write(new File(dir, "tombstone_00000000000000000001_1.0__com.taldalia.sdklibrary.anr.xcrash").toPath(),
                ("Crash type: 'anr'\n\nother threads:\n\"main\" waiting on lock\n  at Game.loop(Game.java:3)\n\n").getBytes(StandardCharsets.UTF_8));
        init();
        Map<String, Object> report = await("/xcrash/error", "err_type", "ANR_EXCEPTION").get(0);
        assertEquals("ANR_ANDROID_EXCEPTION", report.get("log_type"));
        assertTrue(report.get("message").toString().contains("Game.loop"));
    }

    @Test
    public void postedExceptionIsSentOnceThenRateLimited() throws Exception {
        init();
        SYMonitorCrash.getInstance().sendErrorMessage(app, "JS_ERROR", "TypeError", "x is undefined at main.js:7");
        await("/xcrash/error", "err_type", "JS_ERROR");
        SYMonitorCrash.getInstance().sendErrorMessage(app, "JS_ERROR", "TypeError", "x is undefined at main.js:7");
        SYMonitorCrash.getInstance().sendErrorMessage(app, "JS_ERROR", "RangeError", "index 9 at main.js:8");
        await("/xcrash/error", "log_type", "RangeError");
        assertEquals(1, received("/xcrash/error").stream().filter(r -> "TypeError".equals(r.get("log_type"))).count());
    }
}
