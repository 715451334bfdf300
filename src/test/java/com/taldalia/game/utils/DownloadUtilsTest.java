package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aDownloadedPackageGoesToTheInstallerThroughTheFileProvider() throws Exception {
        String url = StandInServer.start() + "/update/3.1.0.apk";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        TextView size = new TextView(activity);
        CountDownLatch done = new CountDownLatch(1);
        DownloadUtils.getInstance().play(activity, url, progress, size, new TextView(activity), new TextView(activity),
                new DownloadUtils.DownloadListener() {
                    @Override
                    public void downSuccess() {
                        done.countDown();
                    }

                    @Override
                    public void downStop() {
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals(100, progress.getProgress());
        assertEquals("2.0MB/2.0MB", size.getText().toString());

        new InstallUtil(activity, DownloadUtils.getInstance().getFileName(url)).install(new TextView(activity));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString()
                .startsWith("content://com.taldalia.sdklibrary.install.sy.FileProvider/"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
