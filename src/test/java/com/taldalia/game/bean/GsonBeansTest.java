package com.taldalia.game.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class GsonBeansTest {

    @Test
    public void appUpdateReplyFillsNestedDataAndConfig() {
        String reply = "{\"code\":0,\"message\":\"ok\",\"data\":{\"update_status\":1,\"update_type\":2,"
                + "\"notice_type\":1,\"install_type\":1,\"config_id\":17,\"apk_url\":\"http://127.0.0.1:8765/a.apk\","
                + "\"content\":\"fixes\",\"target_version_name\":\"2.0.1\",\"title\":\"New version\","
                + "\"config\":{\"is_wifi\":1,\"memory\":512,\"temperature\":\"40.5\"}}}";
        AppUpdateBean bean = new Gson().fromJson(reply, AppUpdateBean.class);
        AppUpdateBean.Data data = bean.getData();
        assertEquals(0, bean.getCode());
        assertEquals(1, data.getUpdate_status());
        assertEquals(2, data.getUpdate_type());
        assertEquals(17, data.getConfig_id());
        assertEquals("2.0.1", data.getTarget_version_name());
        assertEquals("http://127.0.0.1:8765/a.apk", data.getApk_url());
        assertEquals(1, data.getConfig().getIs_wifi());
        assertEquals(512.0, Double.parseDouble(data.getConfig().getMemory()), 0);
        assertEquals("40.5", data.getConfig().getTemperature());
    }

    @Test
    public void deviceIdAndSphereRepliesUseTheirSnakeCaseKeys() {
        Gson gson = new Gson();
        DeviceIdBean device = gson.fromJson("{\"code\":0,\"msg\":\"ok\",\"data\":"
                + "{\"server_dev_str\":\"dev-9f2\",\"multi_simulator_id\":42}}", DeviceIdBean.class);
        assertEquals("dev-9f2", device.getData().getServer_dev_str());
        assertEquals("42", device.getData().getMulti_simulator_id());
        assertTrue(gson.fromJson("{\"code\":0,\"show\":true}", SphereMsgStatusBean.class).isShow());
    }
}
