package com.taldalia.game.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LeLanHttpUtilsTest {

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty("security.server.url");
    }

    private static Map<String, String> account(String password) {
        Map<String, String> map = new HashMap<>();
        map.put("name", "player01");
        map.put("password", password);
        return map;
    }

    @Test
    public void postsTheFormToTheActionUrlAndReturnsTheServersJson() throws Exception {
        StandInServer.start();
        WebServerApi.initWebConfiguration(false);
        assertEquals(0, new JSONObject(LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_REGISTER, account("secret1"))).getInt("code"));
        JSONObject login = new JSONObject(LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGOUT, account("secret1")));
        assertEquals("player01", login.getJSONObject("data").getString("name"));
        JSONObject wrong = new JSONObject(LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_ACCOUNT_LOGOUT, account("wrong12")));
        assertEquals("账号或密码错误", wrong.getString("message"));
    }

    @Test
    public void aServerThatIsDownGivesNoBody() {
        String url = StandInServer.start();
        StandInServer.stop();
        System.setProperty("security.server.url", url);
        WebServerApi.initWebConfiguration(false);
        assertNull(LeLanHttpUtils.LeLanHttpPost(WebServerApi.ACTION_INIT, account("secret1")));
    }
}
