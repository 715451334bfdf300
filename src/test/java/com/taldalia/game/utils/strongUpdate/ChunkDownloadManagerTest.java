package com.taldalia.game.utils.strongUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldalia.game.utils.strongUpdate.listener.UpdateCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandInServer;
import server.UpdateRoutes;

@RunWith(RobolectricTestRunner.class)
public class ChunkDownloadManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void aPausedDownloadResumesFromItsCacheAndCompletes() throws Exception {
        String url = StandInServer.start() + "/update/2.0.0.apk";
        CountDownLatch paused = new CountDownLatch(1);
        ChunkDownloadManager first = new ChunkDownloadManager(context, url);
        first.setTargetVersion("2.0.0");
        first.startDownload(new UpdateCallback() {
            @Override
            public void onProgress(int progress, double speed, long downloadedSize, long totalSize,
                                   String speedText, String sizeText, String remainingText, String message) {
                first.pauseDownload();
            }

            @Override
            public void onError(int code, String message) {
                if (message.contains("paused by user")) {
                    paused.countDown();
                }
            }
        });
        assertTrue(paused.await(20, TimeUnit.SECONDS));
        ChunkDownloadManager.CacheInfo cache = ChunkDownloadManager.checkDownloadCache(context, url, "2.0.0");
        assertTrue(cache.toString(), cache.progress > 0 && cache.progress < 100);

        long[] resumedAt = {-1};
        File[] completed = {null};
        CountDownLatch done = new CountDownLatch(1);
        new ChunkDownloadManager(context, url).startDownload(new UpdateCallback() {
            @Override
            public void onResume(long downloadedSize, long totalSize) {
                resumedAt[0] = downloadedSize;
            }

            @Override
            public void onCompleted(File file) {
                completed[0] = file;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(cache.downloadedSize, resumedAt[0]);
        assertArrayEquals(UpdateRoutes.packageBytes("2.0.0"), Files.readAllBytes(completed[0].toPath()));
        assertEquals(100, ChunkDownloadManager.checkDownloadCache(context, url, null).progress);
    }

    @Test
    public void aDownloadWithTheServerDownFailsAsANetworkError() throws Exception {
        String url = StandInServer.start() + "/update/2.0.0.apk";
        StandInServer.stop();
        int[] code = {0};
        CountDownLatch failed = new CountDownLatch(1);
        new ChunkDownloadManager(context, url).startDownload(new UpdateCallback() {
            @Override
            public void onError(int errorCode, String message) {
                code[0] = errorCode;
                failed.countDown();
            }
        });
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        assertEquals(AppUpdateConfigs.DL_FAILED_CODE_NET_ERROR, code[0]);
    }
}
