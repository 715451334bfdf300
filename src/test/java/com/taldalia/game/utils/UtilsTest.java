package com.taldalia.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalia.game.utils.encryption.URLSortAndEncode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void urlSortAndEncodeSortsKeysAndEncodesValues() {
        Map<String, String> params = new HashMap<>();
        params.put("ts", "1700000000");
        params.put("name", "张 三");
        params.put("app_id", "a&b=c");
        assertEquals("app_id=a%26b%3Dc&name=%E5%BC%A0+%E4%B8%89&ts=1700000000", URLSortAndEncode.encrypt(params));
    }

    @Test
    public void isMatcheredAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(GeneralUtils.isMatchered("13812345678"));
        assertFalse(GeneralUtils.isMatchered("12812345678"));
        assertFalse(GeneralUtils.isMatchered("1381234567"));
        assertFalse(GeneralUtils.isMatchered("138123456789"));
        assertFalse(GeneralUtils.isMatchered("1381234567a"));
    }

    @Test
    public void lastLoginTimesOverAnHourSayHowLongAgo() {
        long now = System.currentTimeMillis() / 1000;
        assertEquals("上次登录 刚刚", ShowUtils.getInstance().showLastTimeDes(String.valueOf(now - 60)));
        assertEquals("上次登录 3小时前", ShowUtils.getInstance().showLastTimeDes(String.valueOf(now - 3 * 3600 - 60)));
        assertEquals("上次登录 2天前", ShowUtils.getInstance().showLastTimeDes(String.valueOf(now - 2 * 86400 - 60)));
    }
}
