// Stand-in for QQ's authorisation and share screen (com.tencent.tauth.AuthActivity): answers as QQ does once the player agrees.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AuthActivity extends Activity {
    static final String KEY_ACTION = "action";
    static final String KEY_APP_ID = "appid";
    static final String KEY_RESPONSE = "key_response";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            JSONObject response = new JSONObject().put("ret", 0);
            if ("login".equals(getIntent().getStringExtra(KEY_ACTION))) {
                String user = getIntent().getStringExtra(KEY_APP_ID) + ":" + getPackageName();
                response.put("openid", UUID.nameUUIDFromBytes(user.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase())
                        .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                        .put("expires_in", 7776000)
                        .put("pay_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            }
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESPONSE, response.toString()));
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
