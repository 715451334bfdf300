package com.taldalia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.taldalia.game.Start.agreePrivacy;
import static com.taldalia.game.Start.cardId;
import static com.taldalia.game.Start.login;
import static com.taldalia.game.Start.online;
import static com.taldalia.game.Start.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.LeLanRoleInfoBean;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JavaScriptHandler;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import server.AccountRoutes;
import server.SdkRoutes;
import server.ShareRoutes;
import server.StandInServer;

/** The game's scripts reach the SDK through JavaScriptHandler → AppActivity → aggregator → LeLanSDKTransfer → LeLanSDK. */
@RunWith(RobolectricTestRunner.class)
public class LeLanSDKTransferTest {
    private AppActivity game;

    @Before
    public void setUp() {
        StandInServer.start();
        // the game's share as set in the backend's console, for the project id in the game's channel params
        ShareRoutes.configs.put("7001", StandInServer.json("name", "game", "qrcode", "", "package_name", "com.taldalia.sdklibrary", "status", 1, "platform", "1,2"));
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        online(game);
        JavaScriptHandler.setJsIsReady(true);
    }

    /** The SDK's work in flight (the device id and activation after init) ends before the next test starts. */
    @After
    public void tearDown() throws Exception {
        Field executor = LeLanAsyncTask.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(null);
        waitFor(() -> pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        new File(Environment.getExternalStorageDirectory(), "dacb.nip").delete();
        StandInServer.stop();
    }

    private static boolean scriptGot(String script) {
        return Cocos2dxJavascriptJavaBridge.evaluated.contains(script);
    }

    /** The script asks for init; the aggregator shows its privacy page, the player agrees, the plug-in inits LeLanSDK. */
    private void initThroughAggregator() throws InterruptedException {
        JavaScriptHandler.initSDK();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(game).peekNextStartedActivity().getComponent().getClassName());
        agreePrivacy(game);
        waitFor(() -> scriptGot("onSDKCallback(\"onResult\",\"1,init success\")"));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), scriptGot("onSDKCallback(\"onResult\",\"1,init success\")"));
    }

    @Test
    public void initReachesOnResultOne() throws Exception {
        initThroughAggregator();
        assertTrue(LeLanSDKTransfer.getInstance().leLanSdkInited);
    }

    /** The script asks for login after init; the player grants the permissions the SDK asks for. */
    private Intent loginScreen() throws InterruptedException {
        initThroughAggregator();
        JavaScriptHandler.loginSDK();
        ShadowActivity shadowGame = shadowOf(game);
        ShadowActivity.PermissionsRequest asked = shadowGame.getLastRequestedPermission();
        if (asked != null) {
            game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        waitFor(() -> shadowGame.peekNextStartedActivity() != null);
        return shadowGame.getNextStartedActivity();
    }

    /** The player logs in with an SMS code on the login screen; returns the login JSON the scripts got. */
    private JSONObject smsLogin() throws Exception {
        MainLoginActivity screen = Robolectric.buildActivity(MainLoginActivity.class, loginScreen()).setup().get();
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "sms_phone_ed"))).setText("13800138000");
        ((CompoundButton) screen.findViewById(ResourceUtil.getId(screen, "privacy_checkbox"))).setChecked(true);
        screen.findViewById(ResourceUtil.getId(screen, "get_smscode_btn")).performClick();
        waitFor(() -> AccountRoutes.lastSmsCode() != null);
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, "sms_code_edittext"))).setText(AccountRoutes.lastSmsCode());
        screen.findViewById(ResourceUtil.getId(screen, "smscode_login_btn")).performClick();
        waitFor(() -> Cocos2dxJavascriptJavaBridge.evaluated.stream().anyMatch(s -> s.startsWith("onSDKCallback(\"onLoginResult\"")));
        String script = Cocos2dxJavascriptJavaBridge.evaluated.stream().filter(s -> s.startsWith("onSDKCallback(\"onLoginResult\"")).findFirst().orElse(null);
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), script != null);
        return new JSONObject(new JSONArray("[" + script.substring("onSDKCallback(".length(), script.length() - 1) + "]").getString(1));
    }

    @Test
    public void smsLoginOnTheLoginScreenDeliversTheAccountJson() throws Exception {
        JSONObject login = smsLogin();
        assertEquals(TaldaLiaSDK.getInstance().getUToken().getSdkUserID(), login.getString("account"));
        assertTrue(login.toString(), !login.getString("account").isEmpty() && !login.getString("tick").isEmpty());
    }

    @Test
    public void payReachesPayPage() throws Exception {
        initThroughAggregator();
        login(game, cardId("19900101"));
        JavaScriptHandler.onPay("{\"orderID\":\"order-7\",\"productId\":\"gem60\",\"productName\":\"60 gems\",\"price\":600,\"serverId\":\"s1\",\"roleId\":\"r1\"}");
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            found[0] = next != null && WebPayActivity.class.getName().equals(next.getComponent().getClassName()) ? next : found[0];
            return found[0] != null;
        });
        Intent page = found[0];
        assertEquals(WebPayActivity.class.getName(), page.getComponent().getClassName());
        LeLanPayParams params = (LeLanPayParams) page.getSerializableExtra("leLanPayParams");
        assertEquals("order-7", params.getOrderID());
        assertEquals(600, params.getPrice());
        assertTrue(page.getStringExtra("pay_url").contains("order_id=order-7"));
    }

    @Test
    public void aScriptsShareOpensThePanelAndItsIntentionReachesTheShareBackend() throws Exception {
        initThroughAggregator();
        login(game, null);
        JavaScriptHandler.onShare("{\"shareType\":1,\"content\":\"come and play\",\"extension\":\"{\\\"roleID\\\":\\\"r1\\\"}\"}");
        assertTrue(shadowOf(game.getApplication()).getLatestPopupWindow().isShowing());
        waitFor(() -> ShareRoutes.received.stream().anyMatch(report -> "7001".equals(report.get("developer_app_id"))));
        Map<String, String> intention = ShareRoutes.received.stream().filter(report -> "7001".equals(report.get("developer_app_id"))).findFirst().get();
        assertEquals("intention", intention.get("report"));
        assertEquals(TaldaLiaSDK.getInstance().getUToken().getSdkUserID(), intention.get("account_id"));
        assertEquals("r1", intention.get("role_id"));
    }

    @Test
    public void galleryPictureReachesScriptScaledToItsPath() throws Exception {
        shadowOf(game.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        JavaScriptHandler.pickImageFromPhotosToSavePath("avatar.png", 64);
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(game.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(game).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), scriptGot("onNativeCallBack(1001,\"{\\\"ret\\\":1,\\\"msg\\\":\\\"avatar.png\\\"}\")"));
        assertTrue(new File(game.getFilesDir(), "avatar.png").length() > 0);
    }

    @Test
    public void roleLoginFromTheScriptReachesTheSdksRoleInfo() {
        JavaScriptHandler.extEventFunc("{\"eventType\":\"roleLogin\",\"roleID\":\"r9\",\"roleName\":\"Hero\",\"serverID\":\"s2\","
                + "\"serverName\":\"North\",\"power\":\"880\",\"roleCTime\":\"1700000000\"}");
        LeLanRoleInfoBean role = LeLanSDK.getInstance().getRoleInfoBean();
        assertEquals("r9", role.getRoleId());
        assertEquals("North", role.getServerName());
        assertEquals("880", role.getRoleScore());
    }

    @Test
    public void aRoleEventFromTheScriptReachesTheDataReportsWithTheDeviceString() throws Exception {
        ReflectionHelpers.setField(LeLanSDK.getInstance(), "isRequest", false); // a fresh start asks for the device string again
        initThroughAggregator();
        waitFor(() -> !"".equals(SharedPreferencesUtils.getParam(game, "integrate_server_dev_str", "")));
        String event = "{\"eventType\":\"createRole\",\"roleID\":\"r7\",\"serverID\":\"s1\"}";
        JavaScriptHandler.extEventFunc(event);
        waitFor(() -> !SdkRoutes.reports.isEmpty());
        Map<String, String> report = SdkRoutes.reports.get(0);
        assertEquals("game_data", report.get("report_type"));
        assertEquals(event, report.get("data"));
        assertTrue(report.toString(), !report.get("server_dev_str").isEmpty());
    }

    @Test
    public void deviceTierReachesScript() {
        JavaScriptHandler.getDeviceTier("");
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.toString(), scriptGot("onNativeCallBack(1003,\"3\")"));
    }
}
