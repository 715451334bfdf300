package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.Start;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.MiddleActivity;
import com.taldalia.game.ui.activity.PhoneBinding;
import com.taldalia.game.ui.activity.TaldaliaWxEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.AuthActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.AccountRoutes;
import server.SdkRoutes;
import server.StandInServer;

/** Logins through WeChat, QQ, TapTap, Douyin and the operator's one-key login, from the game's init to its onLoginSuccess. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private final List<String> logins = new ArrayList<>();
    private Activity host;
    private LeLanSDK sdk;

    private final ILeLanSDKListener listener = new ILeLanSDKListener() {
        public void onInitSuccess(int code, String msg) {
            logins.add("init");
        }

        public void onLoginSuccess(int code, String account, String ts, String token, String name, String exInfo) {
            logins.add(code + " " + account + " " + name);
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
            logins.add("result " + code);
        }

        public void exit(int code, String msg) {
        }
    };

    @Before
    public void startServer() throws Exception {
        for (String name : new String[]{"instance", "leLanInit"}) {
            Field field = LeLanSDK.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field toast = ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        LeLanConfig.isInit = false;
        LeLanConfig.needLogin = false;
        StandInServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Start.online(host);
        shadowOf(host.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        sdk = LeLanSDK.getInstance();
    }

    @After
    public void stopServer() {
        AccountRoutes.initSettings.put("internal_experience", "hidden");
        SdkRoutes.distributeConfig.put("taptap_status", 0);
        SdkRoutes.distributeConfig.put("le_lan_taptap_client_id", "");
        SdkRoutes.distributeConfig.put("le_lan_taptap_client_token", "");
        SdkRoutes.distributeConfig.put("le_lan_ali_secret", "");
        StandInServer.stop();
        new File(Environment.getExternalStorageDirectory(), "dacb.nip").delete();
        UserUtils.getInstance().updateAppAccountInfoCache(host, new ArrayList<>());
    }

    private void init() throws InterruptedException {
        sdk.initData(host, 2001, 1002, listener);
        Start.waitFor(() -> logins.contains("init") && RhSettingUtil.getInstance().getBean() != null);
        logins.clear();
    }

    private List<String> awaitLogins(int count) throws InterruptedException {
        Start.waitFor(() -> logins.size() >= count);
        return logins;
    }

    /** What WeChat sends back to the game's wxapi.WXEntryActivity once the player answers its authorisation page. */
    private Intent weChatAnswer(int errCode, String code, String transaction) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.transaction = transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = host.getPackageName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(host, args));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void weChatLoginThroughTheEntryActivityReachesOnLoginSuccess() throws Exception {
        init();
        Intent answer = weChatAnswer(BaseResp.ErrCode.ERR_OK, "wx-code-1", "login");
        assertEquals(host.getPackageName() + ".wxapi.WXEntryActivity", answer.getComponent().getClassName());
        assertEquals(TaldaliaWxEntryActivity.class.getName(), host.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity);
        Robolectric.buildActivity(TaldaliaWxEntryActivity.class, answer).setup();
        assertEquals("0", awaitLogins(1).get(0).split(" ")[0]);
    }

    @Test
    public void aCancelledWeChatAuthorisationSaysSoAndReturnsToTheLoginScreen() throws Exception {
        init();
        TaldaliaWxEntryActivity entry = Robolectric.buildActivity(TaldaliaWxEntryActivity.class,
                weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null, "login")).setup().get();
        assertEquals("用户取消授权登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainLoginActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
        assertTrue(logins.isEmpty());
    }

    private String qqLogin() throws InterruptedException {
        MiddleActivity middle = Robolectric.buildActivity(MiddleActivity.class, new Intent().putExtra("type", "login")).setup().get();
        Intent toQq = shadowOf(middle).getNextStartedActivity();
        ShadowActivity qq = shadowOf(Robolectric.buildActivity(AuthActivity.class, toQq).setup().get());
        shadowOf(middle).receiveResult(toQq, qq.getResultCode(), qq.getResultIntent());
        int before = logins.size();
        return awaitLogins(before + 1).get(before);
    }

    @Test
    public void qqLoginThroughMiddleActivityReachesOnLoginSuccessWithOneAccountPerPlayer() throws Exception {
        init();
        String first = qqLogin();
        assertTrue(first, first.startsWith("0 "));
        assertEquals(first, qqLogin());
    }

    @Test
    public void tapTapLoginRunsOnceTheChannelSettingsInitTheSdk() throws Exception {
        SdkRoutes.distributeConfig.put("taptap_status", 1);
        SdkRoutes.distributeConfig.put("le_lan_taptap_client_id", "tap-client");
        SdkRoutes.distributeConfig.put("le_lan_taptap_client_token", "tap-token");
        init();
        Start.waitFor(sdk::isSupportTapTapComment);
        assertTrue(sdk.isSupportTapTapComment());
        TapTapUtils.getInstance().login(host);
        assertTrue(awaitLogins(1).get(0).startsWith("0 "));
        TapTapUtils.getInstance().login(host);
        assertEquals(logins.get(0), awaitLogins(2).get(1));
        sdk.openTapTapComment();
        assertEquals("taptap://taptap.com/review?client_id=tap-client",
                shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aNewDouyinPlayerBindsAPhoneOnceAndThenLogsStraightIn() throws Exception {
        init();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DouYinUtils.getInstance().login(screen);
        Start.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneBinding.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("douyin_login", false));
        assertTrue(logins.isEmpty());

        PhoneBinding binding = Robolectric.buildActivity(PhoneBinding.class, bind).setup().get();
        ((EditText) binding.findViewById(ResourceUtil.getId(binding, "phonebinding_phone_ed"))).setText("13912345678");
        binding.findViewById(ResourceUtil.getId(binding, "phonebinding_getsmscode_btn")).performClick();
        Start.waitFor(() -> AccountRoutes.lastSmsCode() != null);
        ((EditText) binding.findViewById(ResourceUtil.getId(binding, "phonebinding_smscode_ed"))).setText(AccountRoutes.lastSmsCode());
        binding.findViewById(ResourceUtil.getId(binding, "immediately_binding_btn")).performClick();
        String bound = awaitLogins(1).get(0);
        assertTrue(bound, bound.endsWith(" 13912345678"));
        DouYinUtils.getInstance().login(screen);
        assertEquals(bound.split(" ")[1], awaitLogins(2).get(1).split(" ")[1]);
    }

    @Test
    public void oneKeyLoginTakesTheSimsNumberForAnAccount() throws Exception {
        AccountRoutes.initSettings.put("internal_experience", "display");
        SdkRoutes.distributeConfig.put("le_lan_ali_secret", "app-secret");
        shadowOf(host.getSystemService(TelephonyManager.class)).setLine1Number("+8613700001111");
        init();
        sdk.login(host);
        assertTrue(awaitLogins(1).get(0).endsWith(" 13700001111"));
    }
}
