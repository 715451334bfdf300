package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.StandInServer;

/** Phone binding, real name and minors' limits, each reached from the login that opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Object> defaults = new HashMap<>(AccountRoutes.initSettings);
    private Activity host;

    private final ILeLanSDKListener listener = new ILeLanSDKListener() {
        public void onInitSuccess(int code, String msg) {
            calls.add("init " + code);
        }

        public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
            calls.add("login " + code);
        }

        public void onRegisterSuccess(int statusCode, String response, String extendCallback) {
        }

        public void onRealNameSuccess(int code, String msg, int age) {
            calls.add("real name " + code + " age " + age);
        }

        public void onBindPhoneSuccess(int code, String msg) {
        }

        public void onSwitch() {
            calls.add("switch");
        }

        public void onSwitchLoginSuccess(int code, String account, String ts, String token) {
        }

        public void onPaySuccess(String orderId, int price, String productId, String productName) {
        }

        public void onLogout(int code, String msg) {
        }

        public void onResult(int code, String msg) {
            calls.add("result " + code);
        }

        public void exit(int code, String msg) {
        }
    };

    @Before
    public void initSdk() throws Exception {
        for (String name : new String[]{"instance", "leLanInit"}) {
            Field field = LeLanSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        LeLanConfig.isInit = false;
        LeLanConfig.is_real = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        StandInServer.start();
        ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void restore() {
        AccountRoutes.initSettings.putAll(defaults);
        StandInServer.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Inits the SDK with the given console settings, then registers an account and logs in as the quick-register screen does. */
    private void initAndLogin(Object... settings) throws InterruptedException {
        for (int i = 0; i < settings.length; i += 2) {
            AccountRoutes.initSettings.put((String) settings[i], settings[i + 1]);
        }
        LeLanSDK.getInstance().initData(host, 2001, 1002, listener);
        waitFor(() -> calls.contains("init 1"));
        Map<String, String> account = new HashMap<>();
        account.put("name", "player" + System.nanoTime() % 1000000);
        account.put("password", "secret123");
        final boolean[] registered = new boolean[1];
        AsynchronousOperationUtil.accountregister(new HashMap<>(account), new Registerlistener() {
            public void onRegistersuccess(RegisterInfo info) {
                registered[0] = info.getCode() == 0;
            }

            public void onRegisterFailed() {
            }
        });
        waitFor(() -> registered[0]);
        AsynchronousOperationUtil.Alllogin(host, account, 0, LoginUtils.getInstance().loginToListen(host, null, false, false));
        waitFor(() -> calls.contains("login 0"));
    }

    /** The next screen the activity starts, past the welcome prompt. */
    private static Intent next(Activity from) throws InterruptedException {
        waitFor(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            if (peek != null && peek.getComponent().getClassName().equals(ShowLoginPromptActivity.class.getName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return peek != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? new Intent() : next;
    }

    private static String screen(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** An 18-character ID with its check digit, for someone born on that day. */
    private static String cardId(LocalDate birth) {
        String body = "110101" + birth.toString().replace("-", "") + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    private static void type(Activity activity, String id, String text) {
        ((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
    }

    private static void click(Activity activity, String id) {
        activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).getText().toString();
    }

    private RealNameActivity realNameAfterLogin(Object... settings) throws InterruptedException {
        initAndLogin(settings);
        Intent intent = next(host);
        assertEquals(RealNameActivity.class.getName(), screen(intent));
        return Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
    }

    private void submit(Activity form, String cardId) {
        type(form, "realname_ed", "张三");
        type(form, "identitynumber_ed", cardId);
        click(form, "affirm");
    }

    @Test
    public void aVerifiedRealNameReportsTheAgeToTheGame() throws Exception {
        RealNameActivity form = realNameAfterLogin();
        LocalDate birth = LocalDate.now().minusYears(30).minusDays(1);
        submit(form, cardId(birth));
        waitFor(() -> calls.contains("real name 0 age 30"));
        assertTrue(calls.contains("real name 0 age 30"));
        assertTrue(LeLanConfig.is_real);
        assertTrue(LeLanConfig.IS_GROW_UP);
        final int[] age = {-1};
        LeLanSDK.getInstance().getAgeInfo(a -> age[0] = a);
        waitFor(() -> age[0] >= 0);
        assertEquals(Period.between(birth, LocalDate.now()).getYears(), age[0]);
    }

    @Test
    public void aMinorInsideTheClosedHoursLandsOnTheMinorsLimitWhoseCloseSwitchesAccount() throws Exception {
        RealNameActivity form = realNameAfterLogin("nonage_time_st", "2000-01-01 00:00:00", "nonage_time_end", "2000-01-01 23:59:59");
        submit(form, cardId(LocalDate.now().minusYears(12)));
        Intent limit = next(form);
        assertEquals(NoGrowUpCanNotEnter.class.getName(), screen(limit));
        assertFalse(calls.stream().anyMatch(call -> call.startsWith("real name")));
        NoGrowUpCanNotEnter notice = Robolectric.buildActivity(NoGrowUpCanNotEnter.class, limit).setup().get();
        click(notice, "help_imageview_ll");
        assertTrue(calls.contains("switch"));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void aRejectedIdShowsTheFailureScreenWithTheAttemptsLeft() throws Exception {
        RealNameActivity form = realNameAfterLogin();
        submit(form, "110101199001011230");
        Intent failure = next(form);
        assertEquals(RealNameFailureActivity.class.getName(), screen(failure));
        RealNameFailureActivity screen = Robolectric.buildActivity(RealNameFailureActivity.class, failure).setup().get();
        assertEquals("（还剩余2次认证机会）", text(screen, "show_remain_time"));
        assertFalse(LeLanConfig.is_real);
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRealNameRetried() throws Exception {
        RealNameActivity form = realNameAfterLogin();
        String expired = LeLanConfig.login_token;
        AccountRoutes.expireTokens();
        submit(form, cardId(LocalDate.now().minusYears(20).minusDays(1)));
        waitFor(() -> calls.contains("real name 0 age 20"));
        assertTrue(calls.contains("real name 0 age 20"));
        assertNotEquals(expired, LeLanConfig.login_token);
    }
}
