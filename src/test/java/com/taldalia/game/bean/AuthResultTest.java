package com.taldalia.game.bean;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AuthResultTest {

    @Test
    public void alipayResultStringIsSplitIntoItsCodesWithoutQuotes() {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", "9000");
        raw.put("result", "success=\"true\"&result_code=\"200\"&auth_code=\"ac-1\"&alipay_open_id=\"op-2\"&user_id=\"2088\"");
        AuthResult result = new AuthResult(raw, true);
        assertEquals("9000", result.getResultStatus());
        assertEquals("200", result.getResultCode());
        assertEquals("ac-1", result.getAuthCode());
        assertEquals("op-2", result.getAlipayOpenId());
        assertEquals("2088", result.getUser_id());
    }
}
