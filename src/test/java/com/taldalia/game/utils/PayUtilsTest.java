package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.Start;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.CouponActivity;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.ui.activity.WebPayShowActivity;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AccountRoutes;
import server.PayRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private Activity host;
    private LeLanSDK sdk;

    private final ILeLanSDKListener listener = new ILeLanSDKListener() {
        public void onInitSuccess(int code, String msg) {
            calls.add("init");
        }

        public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
            calls.add("login");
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
            calls.add("paid " + orderId + " " + price + " " + productId + " " + productName);
        }

        public void onLogout(int code, String msg) {
        }

        public void onResult(int code, String msg) {
        }

        public void exit(int code, String msg) {
        }
    };

    @Before
    public void hostOnline() {
        LeLanConfig.IS_MEDIUM_COLSE = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        StandInServer.start();
        Start.online(host);
    }

    /** A fresh SDK inits with the game's settings as they stand in the console. */
    private void init() throws Exception {
        for (String name : new String[]{"instance", "leLanInit"}) {
            Field field = LeLanSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        LeLanConfig.isInit = false;
        calls.remove("init");
        sdk = LeLanSDK.getInstance();
        sdk.initData(host, 2001, 1002, listener);
        waitFor(() -> calls.contains("init"));
    }

    @After
    public void restore() {
        AccountRoutes.initSettings.put("auth_pay", "display");
        PayRoutes.coupon = null;
        StandInServer.stop();
    }

    @Test
    public void anAdultsPayReachesThePayPageWithTheOrderAndEndsUnpaidAfterTheOrderQueries() throws Exception {
        login(Start.cardId("19900101"));
        sdk.pay(host, order());
        Intent next = next(WebPayActivity.class);
        assertTrue(next.getStringExtra("pay_url"), next.getStringExtra("pay_url").contains("money=600"));
        WebPayActivity payPage = Robolectric.buildActivity(WebPayActivity.class, next).setup().get();
        WebView web = (WebView) ((ViewGroup) payPage.findViewById(ResourceUtil.getId(payPage, "web_pay"))).getChildAt(0);
        String html = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("金额：600"));
        Matcher orderId = Pattern.compile("id=\"order\">(\\w+)<").matcher(html);
        assertTrue(orderId.find());
        ((WebPayActivity.AndroidJS) shadowOf(web).getJavascriptInterface("androidjs"))
                .messages("{\"action\":\"OrderId\",\"message\":\"" + orderId.group(1) + "\"}");

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandInServer.url() + "/channel");
        Intent channel = next(WebPayShowActivity.class);
        WebPayShowActivity channelPage = Robolectric.buildActivity(WebPayShowActivity.class, channel).setup().get();
        WebView channelWeb = (WebView) ((ViewGroup) channelPage.findViewById(ResourceUtil.getId(channelPage, "web_show"))).getChildAt(0);
        assertEquals(StandInServer.url() + "/channel", shadowOf(channelWeb).getLastLoadedUrl());

        waitFor(() -> Collections.frequency(PayRoutes.queries, orderId.group(1)) == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10, Collections.frequency(PayRoutes.queries, orderId.group(1)));
        assertEquals(List.of("init", "login"), calls);
    }

    @Test
    public void aPaidOrderIsQueriedOnceAndReachesTheGame() throws Exception {
        login(Start.cardId("19900101"));
        // the billing stand-in pays no order: this test's own answer pays SO-paid, after the query reached the backend
        StandInServer.wrap("/payQuery", query -> p -> {
            Map<String, Object> unpaid = query.handle(p);
            return "SO-paid".equals(p.get("order_id")) ? StandInServer.reply(0, "支付成功", null) : unpaid;
        });
        Intent intent = new Intent(host, WebPayActivity.class).putExtra("leLanPayParams", order()).putExtra("pay_url", StandInServer.url() + "/payWap");
        WebPayActivity payPage = Robolectric.buildActivity(WebPayActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) payPage.findViewById(ResourceUtil.getId(payPage, "web_pay"))).getChildAt(0);
        WebPayActivity.AndroidJS js = (WebPayActivity.AndroidJS) shadowOf(web).getJavascriptInterface("androidjs");
        js.messages("{\"action\":\"OrderId\",\"message\":\"SO-paid\"}");
        js.messages("{\"action\":\"OrderId\",\"message\":\"SO-paid\"}");
        waitFor(() -> calls.size() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("init", "login", "paid SO-paid 600 p60 60钻石"), calls);
        assertEquals(1, Collections.frequency(PayRoutes.queries, "SO-paid"));
    }

    @Test
    public void aMinorsPayIsStoppedByTheMinorsRuleWithItsMessage() throws Exception {
        login(Start.cardId("20150101"));
        sdk.pay(host, order());
        AdultPayHint hint = Robolectric.buildActivity(AdultPayHint.class, next(AdultPayHint.class)).setup().get();
        assertEquals("根据防沉迷规定，未成年人充值受限。请合理安排游戏时间，劳逸结合",
                ((TextView) hint.findViewById(ResourceUtil.getId(hint, "exercise_show"))).getText().toString());
    }

    @Test
    public void aPayBeforeRealNameOpensTheRealNameStepWhichResumesThePayUnlessAMediumRuleWasClosed() throws Exception {
        AccountRoutes.initSettings.put("auth_pay", "hard");
        init();
        login(null);
        sdk.pay(host, order());
        Intent trip = next(RealNameTrip.class);
        assertTrue(trip.getBooleanExtra("is_pay", false));
        RealNameTrip tripScreen = Robolectric.buildActivity(RealNameTrip.class, trip).setup().get();
        tripScreen.findViewById(ResourceUtil.getId(tripScreen, "real_name_trip_confirm")).performClick();
        Intent form = next(RealNameActivity.class);
        assertEquals("pay", form.getStringExtra("openmode"));
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, form).setup().get();
        ((EditText) realName.findViewById(ResourceUtil.getId(realName, "realname_ed"))).setText("张三");
        ((EditText) realName.findViewById(ResourceUtil.getId(realName, "identitynumber_ed"))).setText(Start.cardId("19900101"));
        realName.findViewById(ResourceUtil.getId(realName, "affirm")).performClick();
        assertEquals("cp-1", ((LeLanPayParams) next(WebPayActivity.class).getSerializableExtra("leLanPayParams")).getOrderID());

        AccountRoutes.initSettings.put("auth_pay", "medium");
        init();
        LeLanConfig.is_real = false;
        LeLanConfig.IS_MEDIUM_COLSE = true;
        sdk.pay(host, order());
        next(WebPayActivity.class);
    }

    @Test
    public void theCouponIsShownAfterLoginAndTakesThePlayerToItsPageWithHisToken() throws Exception {
        PayRoutes.coupon = StandInServer.json("image_url", StandInServer.url() + "/coupon.png", "jump_url", "http://127.0.0.1/coupon?id=7");
        login(null);
        Intent coupon = next(CouponActivity.class);
        assertEquals(StandInServer.url() + "/coupon.png", coupon.getStringExtra("imageUrl"));
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class, coupon).setup();
        ViewGroup container = controller.get().findViewById(ResourceUtil.getId(controller.get(), "image"));
        container.getChildAt(0).performClick();
        Intent browser = next(null);
        assertEquals("http://127.0.0.1/coupon?id=7&token=" + LeLanConfig.login_token, browser.getDataString());
        controller.destroy();
    }

    @Test
    public void aSecondTapOnTheCouponOpensTheSamePageWithTheTokenOnce() throws Exception {
        PayRoutes.coupon = StandInServer.json("image_url", StandInServer.url() + "/coupon.png", "jump_url", "http://127.0.0.1/coupon");
        login(null);
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class, next(CouponActivity.class)).setup();
        ViewGroup container = controller.get().findViewById(ResourceUtil.getId(controller.get(), "image"));
        container.getChildAt(0).performClick();
        container.getChildAt(0).performClick();
        for (int tap = 0; tap < 2; tap++) {
            assertEquals("http://127.0.0.1/coupon?token=" + LeLanConfig.login_token, next(null).getDataString());
        }
        controller.destroy();
    }

    private static LeLanPayParams order() {
        LeLanPayParams params = new LeLanPayParams();
        params.setOrderID("cp-1");
        params.setProductId("p60");
        params.setProductName("60钻石");
        params.setPrice(600);
        params.setRoleId("r1");
        params.setServerId("s1");
        params.setExtension("");
        return params;
    }

    private void login(String cardId) throws Exception {
        if (sdk == null) {
            init();
        }
        Start.login(host, cardId);
        waitFor(() -> calls.contains("login"));
    }

    /** The next screen of that type the SDK opened (one outside the app for null), the ones before it passed by. */
    private Intent next(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(host).getNextStartedActivity()) != null; ) {
                found[0] = (screen == null ? next.getComponent() == null : next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) ? next : null;
            }
            return found[0] != null;
        });
        assertTrue(screen + " opened", found[0] != null);
        return found[0];
    }

    private static String get(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper (its clock too) until the condition holds, while the SDK's worker threads talk to the server. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
    }
}
