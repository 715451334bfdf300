package com.taldalia.game.ui.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.SdkHost;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.ApiResponseFactory;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.strongUpdate.AppUpdateCallManager;
import com.taldalia.game.utils.strongUpdate.ChunkDownloadManager;
import com.taldalia.game.utils.taskqueue.LoginTaskQueueManager;
import com.taldalia.game.utils.taskqueue.UpdateCheckTask;

import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.UpdateRoutes;

/** The update check that the SDK queues after a login, the screens it opens, the download and the install. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Activity host;
    /** Set when the login queue runs the step after the update check, i.e. when the check let the queue go on. */
    private final boolean[] queueMovedOn = new boolean[1];

    @Before
    public void freshState() {
        ReflectionHelpers.setStaticField(com.taldalia.game.utils.SharedPreferencesUtils.class, "sp", null);
        LeLanConfig.isInit = false;
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Init, then the login of a saved account, whose queue gets a probe step after the update check. */
    private void logIn(String name) throws Exception {
        host = SdkHost.initialised();
        CountDownLatch answer = new CountDownLatch(1);
        StandInServer.wrap(new URL(WebServerApi.ACTION_APP_UPDATE_URL).getPath(), check -> params -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return check.handle(params);
        });
        Map<String, String> account = new HashMap<>();
        account.put("name", name);
        account.put("password", "secret13");
        LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_REGISTER, new HashMap<>(account));
        LoginData earlier = (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_LOGOUT,
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGOUT, new HashMap<>(account)));
        SelectPhone saved = new SelectPhone();
        saved.setAccount_id(earlier.getData().getAccount_id());
        saved.setName(name);
        saved.setToken(earlier.getData().getToken());
        UserUtils.getInstance().saveLoginData(host, saved);
        LeLanConfig.login_token = null;
        LeLanSDK.getInstance().login(host);
        SdkHost.waitFor(() -> LeLanConfig.login_token != null);
        LoginTaskQueueManager.getInstance().addTasks(done -> queueMovedOn[0] = true);
        answer.countDown();
    }

    /** The next update screen the game's activity started, or null once the check has let the queue go on. */
    private Intent updateScreen(Activity from) throws InterruptedException {
        Intent[] screen = {null};
        SdkHost.waitFor(() -> {
            for (Intent next; screen[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().startsWith(StrongUpdateActivity.class.getPackage().getName())) {
                    screen[0] = next;
                }
            }
            return screen[0] != null || queueMovedOn[0];
        });
        return screen[0];
    }

    @Test
    public void noUpdateOnOfferOpensNoScreenAndTheQueueGoesOn() throws Exception {
        logIn("player131");
        assertEquals(null, updateScreen(host));
        assertTrue(queueMovedOn[0]);
    }

    @Test
    public void aStrongUpdateIsDownloadedAndHandedToTheInstallerThroughTheFileProvider() throws Exception {
        StandInServer.start();
        UpdateRoutes.offer("9.1.0", 1, 2, "修复了若干问题");
        logIn("player132");
        Intent strong = updateScreen(host);
        assertEquals(StrongUpdateActivity.class.getName(), strong.getComponent().getClassName());
        String url = strong.getStringExtra("download_url");
        acceptAsSignedPackage(new File(ChunkDownloadManager.downloadDir(host), ChunkDownloadManager.fileName(url)));
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);

        StrongUpdateActivity page = Robolectric.buildActivity(StrongUpdateActivity.class, strong).setup().get();
        assertEquals("v9.1.0", text(page, "update_app_version"));
        page.findViewById(ResourceUtil.getId(page, "right_now_update")).performClick();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(ScheduleUpdataActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(1, download.getIntExtra("update_type", 0));

        ScheduleUpdataActivity progress = Robolectric.buildActivity(ScheduleUpdataActivity.class, download).setup().get();
        SdkHost.waitFor(() -> shadowOf(progress).peekNextStartedActivity() != null && "1".equals(UpdateRoutes.lastLogStatus()));
        assertEquals("100%", text(progress, "tv_progress_percent"));
        assertEquals("2.0MB/2.0MB", text(progress, "tv_download_size"));
        Intent proxy = shadowOf(progress).getNextStartedActivity();
        assertEquals(InstallProxyActivity.class.getName(), proxy.getComponent().getClassName());

        InstallProxyActivity installer = Robolectric.buildActivity(InstallProxyActivity.class, proxy).create().get();
        Intent install = shadowOf(installer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString()
                .startsWith("content://com.taldalia.sdklibrary.install.sy.FileProvider/"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDismissedWeakUpdateIsNotShownAgainAndTheQueueGoesOn() throws Exception {
        StandInServer.start();
        UpdateRoutes.offer("9.2.0", 2, 1, "新增了活动");
        logIn("player133");
        Intent weak = updateScreen(host);
        assertEquals(WeakUpdateActivity.class.getName(), weak.getComponent().getClassName());
        ActivityController<WeakUpdateActivity> page = Robolectric.buildActivity(WeakUpdateActivity.class, weak).setup();
        assertEquals(false, queueMovedOn[0]);
        page.get().findViewById(ResourceUtil.getId(page.get(), "btn_close")).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        SdkHost.waitFor(() -> queueMovedOn[0]);
        assertTrue(queueMovedOn[0]);

        // the next login's check: the same offer, already dismissed
        queueMovedOn[0] = false;
        LoginTaskQueueManager.getInstance().clearTasks();
        LoginTaskQueueManager.getInstance().addTasks(new UpdateCheckTask());
        LoginTaskQueueManager.getInstance().addTasks(done -> queueMovedOn[0] = true);
        LoginTaskQueueManager.getInstance().startExecute();
        assertEquals(null, updateScreen(host));
        assertTrue(queueMovedOn[0]);
    }

    @Test
    public void aPreUpdateOfferGetsItsOwnPackageNotAnEarlierOffersOne() throws Exception {
        StandInServer.start();
        UpdateRoutes.offer("9.4.0", 3, 1, "预下载");
        for (String version : new String[]{"9.4.0", "9.5.0"}) {
            acceptAsSignedPackage(new File(ChunkDownloadManager.downloadDir(RuntimeEnvironment.getApplication()),
                    ChunkDownloadManager.fileName(StandInServer.url() + "/update/" + version + ".apk")));
        }
        logIn("player134");
        SdkHost.waitFor(() -> preUpdateScreen() != null);
        UpdateRoutes.offer("9.5.0", 3, 1, "预下载");
        LoginTaskQueueManager.getInstance().clearTasks();
        LoginTaskQueueManager.getInstance().addTasks(new UpdateCheckTask());
        LoginTaskQueueManager.getInstance().startExecute();
        Intent[] offer = {null};
        SdkHost.waitFor(() -> (offer[0] = preUpdateScreen()) != null);
        assertEquals("9.5.0", offer[0].getStringExtra("app_version"));
        shadowOf(host.getPackageManager()).setCanRequestPackageInstalls(true);
        PreUpdateActivity page = Robolectric.buildActivity(PreUpdateActivity.class, offer[0]).setup().get();
        page.findViewById(ResourceUtil.getId(page, "right_now_update")).performClick();
        assertEquals(ChunkDownloadManager.fileName(offer[0].getStringExtra("download_url")),
                new File(shadowOf(page).getNextStartedActivity().getStringExtra("extra_apk_path")).getName());
    }

    @Test
    public void updateScreensReopenedWithNoOfferHeldStillShowTheirVersion() {
        AppUpdateCallManager.getInstance().setAppUpdateBean(null);
        for (Class<? extends Activity> screen : List.of(StrongUpdateActivity.class, WeakUpdateActivity.class, PreUpdateActivity.class)) {
            Activity page = Robolectric.buildActivity(screen, new Intent().putExtra("app_version", "9.3.0")).setup().get();
            assertEquals(screen.getSimpleName(), "v9.3.0", text(page, "update_app_version"));
        }
    }

    private Intent preUpdateScreen() {
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null || !next.getComponent().getClassName().equals(PreUpdateActivity.class.getName()) ? null : next;
    }

    private static String text(Activity page, String id) {
        TextView view = page.findViewById(ResourceUtil.getId(page, id));
        assertNotNull(id, view);
        return view.getText().toString();
    }

    /** What a real package would give the package manager: a newer version, signed as this app is. */
    private static void acceptAsSignedPackage(File apk) {
        Signature[] signers = {new Signature("3082013a")};
        android.app.Application host = RuntimeEnvironment.getApplication();
        PackageInfo current = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        current.signingInfo = signingInfo(signers);
        PackageInfo archive = new PackageInfo();
        archive.packageName = host.getPackageName();
        archive.setLongVersionCode(current.getLongVersionCode() + 1);
        archive.applicationInfo = new android.content.pm.ApplicationInfo();
        archive.signingInfo = signingInfo(signers);
        shadowOf(host.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    private static SigningInfo signingInfo(Signature[] signers) {
        SigningInfo info = ReflectionHelpers.callConstructor(SigningInfo.class);
        shadowOf(info).setSignatures(signers);
        return info;
    }
}
