package com.taldalia.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AccountRoutes;
import server.CaptchaRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    /** The game's callbacks, one line each. */
    private final List<String> calls = new ArrayList<>();
    private Activity host;

    @After
    public void stopServer() throws InterruptedException {
        // lets the SDK's requests after the login (announcement, float ball) end within this test
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        ActivityUtil.getInstance().finishAllActivity();
        for (SelectPhone saved : UserUtils.getInstance().getSelecPhoneList(host)) {
            UserUtils.getInstance().removeLocalUser(saved);
            UserUtils.getInstance().removeAppUser(host, saved);
        }
        AccountRoutes.setInit("activation_test", null);
        AccountRoutes.setInit("captcha", null);
        LeLanSDK.getInstance().setmSDKConfigInfo(null);
        StandInServer.stop();
    }

    @Before
    public void initSdk() throws Exception {
        for (String name : new String[]{"instance", "leLanInit"}) {
            Field field = LeLanSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        LeLanConfig.isInit = false;
        StandInServer.start();
        // a released game: its backend runs no activation-code test
        AccountRoutes.setInit("activation_test", "hidden");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = host.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        LeLanSDK sdk = LeLanSDK.getInstance();
        sdk.lelanApplicationInit(host.getApplication());
        sdk.initData(host, 2001, 1002, new ILeLanSDKListener() {
            public void onInitSuccess(int code, String msg) {
                calls.add("init " + code);
            }

            public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
                calls.add("login " + code + " " + account + " " + name);
            }

            public void onRegisterSuccess(int statusCode, String response, String extendCallback) {
                calls.add("register " + statusCode + " " + extendCallback);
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
                calls.add("result " + code);
            }

            public void exit(int code, String msg) {
            }
        });
        waitFor(() -> calls.contains("init 1"));
        SharedPreferencesUtils.setParam(host, "agree_protocol", true);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Posts a form to the stand-in server, as another device would. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StandInServer.url() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static <T> T view(Activity activity, String id) {
        return (T) activity.findViewById(ResourceUtil.getId(activity, id));
    }

    static void type(Activity activity, String id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    static void click(Activity activity, String id) {
        ((android.view.View) view(activity, id)).performClick();
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean loggedIn(String pattern) {
        return calls.stream().anyMatch(c -> c.matches("login 0 \\d+ " + pattern));
    }

    private void awaitLogin() throws InterruptedException {
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("login ")));
    }

    /** Logs in by phone and SMS code on SMSRegister, which creates the account on first use. */
    private void smsLogin(String phone) throws InterruptedException {
        Activity screen = Robolectric.buildActivity(SMSRegister.class).setup().get();
        type(screen, "sms_phone_ed", phone);
        click(screen, "get_smscode_btn");
        waitFor(() -> AccountRoutes.lastSmsCode() != null);
        type(screen, "sms_code_edittext", AccountRoutes.lastSmsCode());
        click(screen, "smscode_login_btn");
        awaitLogin();
    }

    @Test
    public void accountLoginReachesTheGameAndSavesTheAccount() throws Exception {
        post("/accountCreate", "name=player01&password=secret1");
        Activity screen = Robolectric.buildActivity(AccountLogin.class).setup().get();
        type(screen, "login_account_ed", "player01");
        type(screen, "account_login_psw", "secret1");
        click(screen, "promptly_login");
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("player01"));
        assertEquals("player01", UserUtils.getInstance().getSelecPhoneList(screen).get(0).getName());
    }

    @Test
    public void accountLoginWithAnEmptyPasswordShowsItsMessageAndSendsNothing() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountLogin.class).setup().get();
        type(screen, "login_account_ed", "player01");
        type(screen, "account_login_psw", "");
        click(screen, "promptly_login");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("login ")));
    }

    @Test
    public void mainLoginLogsInWithTheSavedAccountsToken() throws Exception {
        smsLogin("13800000001");
        calls.clear();
        Activity screen = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, ((View) view(screen, "choose_account_login")).getVisibility());
        click(screen, "token_login");
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("13800000001"));
    }

    @Test
    public void smsLoginWithTheIssuedCodeReachesTheGame() throws Exception {
        smsLogin("13800000002");
        assertTrue(calls.toString(), loggedIn("13800000002"));
    }

    @Test
    public void accountRegisterRegistersThenLogsInAndShowsTheNewAccount() throws Exception {
        Activity screen = Robolectric.buildActivity(AccountRegister.class).setup().get();
        String name = ((EditText) view(screen, "register_account")).getText().toString();
        String password = ((EditText) view(screen, "register_psw")).getText().toString();
        click(screen, "promptly_registerbtn");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("register ")));
        assertTrue(calls.toString(), loggedIn(name));
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.matches("register 0 \\d+")));
        Intent success = shadowOf(screen).getNextStartedActivity();
        while (success != null && !AccountRegesterSuccess.class.getName().equals(success.getComponent().getClassName())) {
            success = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(success);
        Activity shown = Robolectric.buildActivity(AccountRegesterSuccess.class, success).setup().get();
        assertEquals(name, ((TextView) view(shown, "account_regester_name_text")).getText().toString());
        assertEquals(password, ((TextView) view(shown, "account_regester_psw_text")).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsInWithTheNewOne() throws Exception {
        post("/accountCreate", "name=player03&password=secret3");
        String token = post("/accountLogin", "name=player03&password=secret3").replaceAll(".*\"token\":\"(\\w+)\".*", "$1");
        post("/smsSend", "phone_number=13800000003");
        post("/phoneBind", "token=" + token + "&phone_number=13800000003&code=" + AccountRoutes.lastSmsCode());
        Activity screen = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        String used = AccountRoutes.lastSmsCode();
        type(screen, "phone_ed", "13800000003");
        click(screen, "btn_getsmscode");
        waitFor(() -> !used.equals(AccountRoutes.lastSmsCode()));
        type(screen, "smscode_ed", AccountRoutes.lastSmsCode());
        type(screen, "newpsw_ed", "newpass1");
        click(screen, "account_password_findbtn");
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("player03"));
        assertTrue(post("/accountLogin", "name=13800000003&password=newpass1").contains("\"code\":0"));
    }

    @Test
    public void modifiedPasswordLogsInWithTheNewOne() throws Exception {
        post("/accountCreate", "name=player04&password=secret4");
        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(screen, "phone_ed", "player04");
        type(screen, "oldpsw_ed", "secret4");
        type(screen, "newpsw_ed", "changed4");
        click(screen, "account_password_findbtn");
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("player04"));
        assertTrue(post("/accountLogin", "name=player04&password=changed4").contains("\"code\":0"));
    }

    @Test
    public void phoneRegisterRegistersThenLogsIn() throws Exception {
        Activity screen = Robolectric.buildActivity(PhoneRegister.class).setup().get();
        type(screen, "phone_register_ed", "13800000005");
        click(screen, "phone_register_smscode_getbtn");
        waitFor(() -> AccountRoutes.lastSmsCode() != null);
        type(screen, "phone_register_smscode_ed", AccountRoutes.lastSmsCode());
        type(screen, "phone_register_psw_ed", "secret5");
        click(screen, "phone_register_btn");
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("register ")));
        assertTrue(calls.toString(), loggedIn("13800000005"));
        assertTrue(post("/accountLogin", "name=13800000005&password=secret5").contains("\"code\":0"));
    }

    @Test
    public void autoLoginCountsDownThenLogsInWithTheSavedToken() throws Exception {
        smsLogin("13800000006");
        calls.clear();
        LeLanConfig.AUTO_FLAG = true;
        SharedPreferencesUtils.setParam(host, "agree_protocol", true);
        Robolectric.buildActivity(AutoLogin.class).setup();
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("13800000006"));
    }

    @Test
    public void autoLoginWithTheAgreementUntickedSendsTheEnterTapToTheLoginPage() throws Exception {
        smsLogin("13800000007");
        calls.clear();
        LeLanConfig.AUTO_FLAG = true;
        Activity screen = Robolectric.buildActivity(AutoLogin.class).setup().get();
        shadowOf(screen).clearNextStartedActivities();
        click(screen, "privacy_checkbox_text");
        click(screen, "enter_game");
        assertEquals(MainLoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(calls.toString(), calls.stream().noneMatch(c -> c.startsWith("login ")));
    }

    @Test
    public void aDemandedCaptchaOpensVerifyCodeAndTheLoginIsRetriedWithIt() throws Exception {
        post("/accountCreate", "name=player02&password=secret2");
        CaptchaRoutes.demand("/accountLogin");
        Activity screen = Robolectric.buildActivity(AccountLogin.class).setup().get();
        type(screen, "login_account_ed", "player02");
        type(screen, "account_login_psw", "secret2");
        click(screen, "promptly_login");
        Intent ask = nextStarted(screen);
        assertEquals(VerifyCodeActivity.class.getName(), ask.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, ask).setup().get();
        waitFor(() -> ((ImageView) view(verify, "img_verify_code")).getDrawable() != null);
        type(verify, "verify_code_input", CaptchaRoutes.lastCode());
        click(verify, "confirm");
        assertTrue(verify.isFinishing());
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        awaitLogin();
        assertTrue(calls.toString(), loggedIn("player02"));
    }

}
