package com.taldalia.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RegisterInfo;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.AccountRoutes;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeLanHttpUtilsTest {

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty("security.server.url");
    }

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static Object post(String action, Map<String, String> params) {
        return ApiResponseFactory.dataProcess(action, LeLanHttpUtils.LeLanHttpPost(action, params));
    }

    @Test
    public void initRegisterAndPasswordLoginAreParsedIntoTheirBeans() {
        StandInServer.start();
        WebServerApi.initWebConfiguration(false);
        AccountRoutes.initSettings.put("activation_test", "display");
        LeLanInitInfo init = (LeLanInitInfo) post(WebServerApi.ACTION_INIT, map("channel_id", "1"));
        AccountRoutes.initSettings.put("activation_test", "hidden");
        assertEquals(1, init.getCode());
        assertEquals("display", init.getLelanActiveCode());
        assertEquals(0, ((RegisterInfo) post(WebServerApi.ACTION_ACCOUNT_REGISTER, map("name", "player01", "password", "secret1"))).getCode());
        LoginData login = (LoginData) post(WebServerApi.ACTION_ACCOUNT_LOGOUT, map("name", "player01", "password", "secret1"));
        assertEquals(0, login.getCode());
        assertEquals("player01", login.getData().getName());
        assertFalse(login.getData().getToken().isEmpty());
        LoginData wrong = (LoginData) post(WebServerApi.ACTION_ACCOUNT_LOGOUT, map("name", "player01", "password", "wrong12"));
        assertEquals("账号或密码错误", wrong.getMessage());
    }

    @Test
    public void theSmsCodeTheServerSentLogsInAndRegistersThePhone() {
        StandInServer.start();
        WebServerApi.initWebConfiguration(false);
        Allbackinfo sent = (Allbackinfo) post(WebServerApi.ACTION_GET_VERIFY_CODE, map("phone_number", "13800138000", "sms_type", "1"));
        assertEquals(0, sent.getCode());
        LoginData badCode = (LoginData) post(WebServerApi.ACTION_SMS_REGISTER, map("phone_number", "13800138000", "code", "x"));
        assertEquals("验证码错误", badCode.getMessage());
        LoginData login = (LoginData) post(WebServerApi.ACTION_SMS_REGISTER, map("phone_number", "13800138000", "code", AccountRoutes.lastSmsCode()));
        assertEquals(0, login.getCode());
        assertTrue(login.getData().isIs_reg_login());
        assertEquals("13800138000", login.getData().getPhone_number());
    }

    @Test
    public void aServerThatIsDownGivesNoBody() {
        String url = StandInServer.start();
        StandInServer.stop();
        System.setProperty("security.server.url", url);
        WebServerApi.initWebConfiguration(false);
        assertNull(LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_INIT, map("channel_id", "1")));
    }
}
