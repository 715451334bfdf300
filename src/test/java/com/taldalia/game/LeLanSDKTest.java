package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.net.ApiResponseFactory;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.game.popupwindow.SystemmaintenancDialog;
import com.taldalia.game.ui.activity.AgreementRemindActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.UserUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.AccountRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeLanSDKTest {
    private final List<String> calls = new ArrayList<>();
    private Activity host;
    private LeLanSDK sdk;

    private final ILeLanSDKListener listener = new ILeLanSDKListener() {
        public void onInitSuccess(int code, String msg) {
            calls.add("init " + code);
        }

        public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
            calls.add("login " + code + " " + account + " " + name);
        }

        public void onRegisterSuccess(int statusCode, String response, String extendCallback) {
        }

        public void onRealNameSuccess(int code, String msg, int isAdult) {
        }

        public void onBindPhoneSuccess(int code, String msg) {
        }

        public void onSwitch() {
        }

        public void onSwitchLoginSuccess(int code, String account, String ts, String token) {
        }

        public void onPaySuccess(String orderId, int price, String productId, String productName) {
        }

        public void onLogout(int code, String msg) {
        }

        public void onResult(int code, String msg) {
            calls.add("result " + code + " " + msg);
        }

        public void exit(int code, String msg) {
            calls.add("exit " + code + " " + msg);
        }
    };

    @Before
    public void newSdk() throws Exception {
        reset(LeLanSDK.class, "instance");
        reset(LeLanSDK.class, "leLanInit");
        reset(SharedPreferencesUtils.class, "sp");
        LeLanConfig.isInit = false;
        LeLanConfig.needLogin = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        new File(Environment.getExternalStorageDirectory(), "dacb.nip").delete();
        sdk = LeLanSDK.getInstance();
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** A new process: the static state the SDK keeps from one start to the next is gone. */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void stopServer() {
        AccountRoutes.setInit("maintain", null);
        AccountRoutes.setInit("maintain_brief", null);
        AccountRoutes.setInit("agreement", null);
        AccountRoutes.setInit("activation_test", null);
        StandInServer.stop();
        System.clearProperty("security.server.url");
    }

    private void init() throws InterruptedException {
        sdk.initData(host, 2001, 1002, listener);
        Start.waitFor(() -> !calls.isEmpty());
    }

    private String nextScreen() throws InterruptedException {
        Start.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void initReachesOnInitSuccessWithTheServersSettings() throws Exception {
        StandInServer.start();
        Start.online(host);
        AccountRoutes.setInit("maintain_brief", "02:00-04:00");
        init();
        assertEquals(List.of("init 1"), calls);
        assertTrue(sdk.getLeLanInitInfo().isResult());
        assertEquals("02:00-04:00", sdk.getLeLanInitInfo().getLeLanMainTainBrief());
        assertEquals("display", sdk.getLeLanInitInfo().getLelanSuspension());
        assertEquals("110", sdk.getCommonParameter().getAppId());
    }

    @Test
    public void aLoginBeforeInitOpensTheLoginScreenOnceInitSucceeds() throws Exception {
        StandInServer.start();
        Start.online(host);
        sdk.initData(host, 2001, 1002, listener);
        sdk.login(host);
        assertTrue(LeLanConfig.needLogin);
        assertEquals(MainLoginActivity.class.getName(), nextScreen());
        assertEquals(List.of("init 1"), calls);
    }

    @Test
    public void aLoginAfterInitLogsTheSavedAccountStraightIn() throws Exception {
        StandInServer.start();
        Start.online(host);
        AccountRoutes.setInit("activation_test", "hidden");
        init();
        Map<String, String> account = new HashMap<>();
        account.put("name", "player07");
        account.put("password", "secret7");
        LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_REGISTER, account);
        LoginData earlier = (LoginData) ApiResponseFactory.dataProcess(WebServerApi.ACTION_ACCOUNT_LOGOUT,
                LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGOUT, account));
        SelectPhone saved = new SelectPhone();
        saved.setAccount_id(earlier.getData().getAccount_id());
        saved.setName("player07");
        saved.setToken(earlier.getData().getToken());
        UserUtils.getInstance().saveLoginData(host, saved);
        sdk.login(host);
        Start.waitFor(() -> calls.size() > 1);
        assertEquals(List.of("init 1", "login 0 " + earlier.getData().getAccount_id() + " player07"), calls);
    }

    @Test
    public void initWithTheServerDownAndNoNetworkEndsInTheRetryScreen() throws Exception {
        System.setProperty("security.server.url", StandInServer.start());
        StandInServer.stop();
        sdk.initData(host, 2001, 1002, listener);
        // the retries wait a second each on the main looper's clock
        for (int i = 0; i < 300 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(List.of("result 2 " + host.getString(ResourceUtil.getStringId(host, "lelangf_server_exception_check_network"))), calls);
        assertEquals(TryRequestActivity.class.getName(), nextScreen());
    }

    @Test
    public void aRetryPromptShownRightAfterAnotherKeepsItsReconnectWhenTheOldOneIsDestroyed() {
        List<Integer> clicks = new ArrayList<>();
        TryRequestActivity.show(host, 1, "a", "重新连接", "关闭游戏", action -> clicks.add(-1));
        ActivityController<TryRequestActivity> old = Robolectric.buildActivity(TryRequestActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TryRequestActivity.dismissIfShowing();
        TryRequestActivity.show(host, 1, "b", "重新连接", "关闭游戏", clicks::add);
        TryRequestActivity next = Robolectric.buildActivity(TryRequestActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        old.pause().stop().destroy();
        next.findViewById(ResourceUtil.getId(next, "dialog_button_positive")).performClick();
        assertEquals(List.of(1), clicks);
    }

    @Test
    public void aMaintenanceReplyShowsTheMaintenanceNoticeInsteadOfTheLoginScreen() throws Exception {
        StandInServer.start();
        Start.online(host);
        AccountRoutes.setInit("maintain", "display");
        AccountRoutes.setInit("maintain_brief", "维护至 04:00");
        init();
        sdk.login(host);
        Start.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SystemmaintenancDialog);
        assertEquals("维护至 04:00", ((TextView) dialog.findViewById(ResourceUtil.getId(host, "vindicate_time"))).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aNewAgreementIsShownAtLoginUntilItIsAccepted() throws Exception {
        StandInServer.start();
        Start.online(host);
        AccountRoutes.setInit("agreement", "[{\"type\":\"用户协议\",\"version\":2,\"url\":\"http://127.0.0.1/user\"}]");
        init();
        sdk.login(host);
        assertEquals(AgreementRemindActivity.class.getName(), nextScreen());
        AgreementRemindActivity remind = Robolectric.buildActivity(AgreementRemindActivity.class).setup().get();
        assertEquals("http://127.0.0.1/user", shadowOf(((android.webkit.WebView) remind.findViewById(ResourceUtil.getId(remind, "web_protocol")))).getLastLoadedUrl());
        remind.findViewById(ResourceUtil.getId(remind, "tv_accept")).performClick();
        assertEquals(MainLoginActivity.class.getName(), nextScreen());
        sdk.login(host);
        assertEquals(MainLoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void exitAsksFirstThenReportsCode8() throws Exception {
        StandInServer.start();
        Start.online(host);
        init();
        sdk.exit(host, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of("init 1"), calls);
        assertEquals("取消", ((TextView) dialog.findViewById(ResourceUtil.getId(host, "dialog_button_negative"))).getText().toString());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            dialog.findViewById(ResourceUtil.getId(host, "dialog_button_positive")).performClick();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals("exit 8 " + host.getString(ResourceUtil.getStringId(host, "lelangf_back_show")), calls.get(1));
    }
}
