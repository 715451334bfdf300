package com.taldalia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.popupwindow.ContactServiceDialog;
import com.taldalia.game.popupwindow.GuideServicetDialog;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.DBUtils;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SDKTimesUtils;
import com.taldalia.game.utils.UserUtils;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.Period;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.StandInServer;

/** Phone binding, real name and minors' limits, each reached from the login that opens it, against the stand-in server (the code button's countdown stopped, replies still on their way let in, and the saved accounts, kept in a static store, dropped afterwards). */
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
        Start.online(host);
    }

    @After
    public void restore() throws InterruptedException {
        long settle = System.currentTimeMillis() + 1200;
        Start.waitFor(() -> System.currentTimeMillis() > settle);
        AccountRoutes.initSettings.putAll(defaults);
        StandInServer.stop();
        UserUtils.getInstance().updateAppAccountInfoCache(host, new ArrayList<>());
    }

    /** Inits the SDK with the given console settings, then registers an account and logs in as the quick-register screen does. */
    private void initAndLogin(Object... settings) throws InterruptedException {
        for (int i = 0; i < settings.length; i += 2) {
            AccountRoutes.initSettings.put((String) settings[i], settings[i + 1]);
        }
        LeLanSDK.getInstance().initData(host, 2001, 1002, listener);
        Start.waitFor(() -> calls.contains("init 1"));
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
        Start.waitFor(() -> registered[0]);
        AsynchronousOperationUtil.Alllogin(host, account, 0, LoginUtils.getInstance().loginToListen(host, null, false, false));
        Start.waitFor(() -> calls.contains("login 0"));
    }

    /** The next screen the activity starts, past the welcome prompt. */
    private static Intent next(Activity from) throws InterruptedException {
        Start.waitFor(() -> {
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
        Start.waitFor(() -> calls.contains("real name 0 age 30"));
        assertTrue(calls.contains("real name 0 age 30"));
        assertTrue(LeLanConfig.is_real);
        assertTrue(LeLanConfig.IS_GROW_UP);
        final int[] age = {-1};
        LeLanSDK.getInstance().getAgeInfo(a -> age[0] = a);
        Start.waitFor(() -> age[0] >= 0);
        assertEquals(Period.between(birth, LocalDate.now()).getYears(), age[0]);
    }

    @Test
    public void anAgeAnswerWithoutDataStillReachesTheGame() throws Exception {
        LeLanSDK.getInstance().initData(host, 2001, 1002, listener);
        Start.waitFor(() -> calls.contains("init 1"));
        StandInServer.wrap("/cardAge", route -> p -> StandInServer.reply(0, "success", null));
        final int[] age = {-1};
        LeLanSDK.getInstance().getAgeInfo(a -> age[0] = a);
        Start.waitFor(() -> age[0] >= 0);
        assertEquals(0, age[0]);
    }

    @Test
    public void aMinorInsideTheClosedHoursLandsOnTheMinorsLimitWhoseCloseSwitchesAccount() throws Exception {
        RealNameActivity form = realNameAfterLogin("nonage_time_st", "2021-09-01 00:00:00", "nonage_time_end", "2021-09-01 23:59:59");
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
        RealNameActivity form = realNameAfterLogin("kf_qq_number", "800123");
        submit(form, "110101199001011230");
        Intent failure = next(form);
        assertEquals(RealNameFailureActivity.class.getName(), screen(failure));
        RealNameFailureActivity screen = Robolectric.buildActivity(RealNameFailureActivity.class, failure).setup().get();
        assertEquals("（还剩余2次认证机会）", text(screen, "show_remain_time"));
        assertFalse(LeLanConfig.is_real);
        click(screen, "connect_service");
        ContactServiceDialog contact = (ContactServiceDialog) ShadowDialog.getLatestDialog();
        assertEquals("请联系企业客服QQ:800123", ((TextView) contact.findViewById(ResourceUtil.getId(screen, "confirm_content_text"))).getText().toString());
    }

    @Test
    public void onceTheAttemptsAreUsedUpTheGuideOpensTheHelpPage() throws Exception {
        RealNameActivity form = realNameAfterLogin("default_help_link", "http://127.0.0.1/help");
        for (int tries = 3; tries > 0; tries--) {
            submit(form, "110101199001011230");
            assertEquals(RealNameFailureActivity.class.getName(), screen(next(form)));
        }
        submit(form, cardId(LocalDate.now().minusYears(30)));
        Start.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GuideServicetDialog);
        GuideServicetDialog guide = (GuideServicetDialog) ShadowDialog.getLatestDialog();
        assertEquals("认证次数已用完，请联系客服", ((TextView) guide.findViewById(ResourceUtil.getId(form, "dialog_content"))).getText().toString());
        guide.findViewById(ResourceUtil.getId(form, "dialog_button_jump_service")).performClick();
        Intent help = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("http://127.0.0.1/help", help.getDataString());
        assertFalse(LeLanConfig.is_real);
    }

    @Test
    public void aPhoneBoundWithTheServersCodeLeadsAVisitorToTheTimeNoticeWhoseFormVerifiesTheRealName() throws Exception {
        initAndLogin("bind_phone", "hard", "visitor", "display", "visitor_duration", "60");
        Intent intent = next(host);
        assertEquals(PhoneBinding.class.getName(), screen(intent));
        PhoneBinding binding = Robolectric.buildActivity(PhoneBinding.class, intent).setup().get();
        type(binding, "phonebinding_phone_ed", "13800138000");
        click(binding, "phonebinding_getsmscode_btn");
        Start.waitFor(() -> binding.getString(ResourceUtil.getStringId(binding, "lelangf_get_phone_code_success")).equals(ShadowToast.getTextOfLatestToast()));
        type(binding, "phonebinding_smscode_ed", AccountRoutes.lastSmsCode());
        click(binding, "immediately_binding_btn");
        Intent notice = next(binding);
        assertEquals(binding.getString(ResourceUtil.getStringId(binding, "lelangf_bind_phone_success")), ShadowToast.getTextOfLatestToast());
        assertTrue(binding.isFinishing());
        Field counting = PhoneBinding.class.getDeclaredField("isCounting");
        counting.setAccessible(true);
        counting.set(binding, false);
        assertEquals(RealNameHint.class.getName(), screen(notice));
        RealNameHint hint = Robolectric.buildActivity(RealNameHint.class, notice).setup().get();
        assertTrue(text(hint, "exercise_show").contains("当前剩余体验时间为60分钟"));
        submit(hint, cardId(LocalDate.now().minusYears(25).minusDays(1)));
        Start.waitFor(() -> calls.contains("real name 0 age 25"));
        assertTrue(calls.contains("real name 0 age 25"));
        assertTrue(LeLanConfig.is_real);
    }

    @Test
    public void aVisitorsFirstLoginShowsTheTimeNoticeOfItsOwnAccount() throws Exception {
        LeLanConfig.login_token = null;
        initAndLogin("visitor", "display", "visitor_duration", "60");
        Intent notice = next(host);
        assertEquals(RealNameHint.class.getName(), screen(notice));
        assertEquals(60, notice.getIntExtra("duration", 0));
    }

    @Test
    public void leavingThePhoneBindingFollowsTheInitBindLevel() throws Exception {
        initAndLogin("bind_phone", "hard");
        PhoneBinding binding = Robolectric.buildActivity(PhoneBinding.class, next(host)).setup().get();
        binding.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(binding.getString(ResourceUtil.getStringId(binding, "lelangf_please_bind_phone")), ShadowToast.getTextOfLatestToast());
        assertFalse(binding.isFinishing());
        click(binding, "help_imageview_ll");
        assertTrue(calls.contains("switch"));
        assertTrue(binding.isFinishing());
    }

    @Test
    public void onlineTimeUploadedPastAMinorsDailyLimitShowsTheLimitNotice() throws Exception {
        RealNameActivity form = realNameAfterLogin("nonage_duration", 90, "nonage_time_st", "");
        String account = LeLanSDK.getInstance().getLoginData().getData().getAccount_id();
        for (int upload = 0; upload < 3; upload++) {
            DBUtils.getInstance().insertData("2", LeLanConfig.login_token, "90", account);
            SDKTimesUtils.getInstance().uploadingSDKTime();
            Start.waitFor(() -> DBUtils.getInstance().selectis().isEmpty());
            assertTrue(DBUtils.getInstance().selectis().isEmpty());
        }
        submit(form, cardId(LocalDate.now().minusYears(12)));
        Intent limit = next(form);
        assertEquals(NoGrowUpHint.class.getName(), screen(limit));
        assertTrue(calls.contains("real name 0 age 12"));
        assertFalse(LeLanConfig.IS_GROW_UP);
        NoGrowUpHint notice = Robolectric.buildActivity(NoGrowUpHint.class, limit).setup().get();
        assertTrue(text(notice, "exercise_show").contains("已超过90分钟"));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRealNameRetried() throws Exception {
        RealNameActivity form = realNameAfterLogin();
        String expired = LeLanConfig.login_token;
        AccountRoutes.expireTokens();
        submit(form, cardId(LocalDate.now().minusYears(20).minusDays(1)));
        Start.waitFor(() -> calls.contains("real name 0 age 20"));
        assertTrue(calls.contains("real name 0 age 20"));
        assertNotEquals(expired, LeLanConfig.login_token);
    }
}
