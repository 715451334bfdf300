/*
 * Starts an ecology server zone and waits for it to come up. saveJsonInfo must run first: it
 * stores the game JSON and pulls product_name and srv_id from it. ecologyLogin then merges the
 * caller's JSON with the stored game JSON, shows DialogActivity, asks for the zone to start and,
 * on success, polls the zone status once a second, closing the dialog and opening WarningActivity
 * when it is ready or showing a toast when it fails. The shared counter i counts polls and feeds
 * the dialog's seconds hint.
 */
package com.taldalia.game.ui.activity.ecology;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class EcologyUtils {

    private static final String TAG = "EcologyLoginUtils";
    private static EcologyUtils ecologyLoginUtils;

    /**
     * Poll count shown as seconds in the dialog; reset to 0 at the start of each login.
     */
    private int i = 0;

    public String srvId;
    public String productName;
    public String gameJson;

    private EcologyUtils() {
    }

    /**
     * Lazily created single instance, with a second null check inside the lock so only one
     * instance is created when threads race.
     */
    public static EcologyUtils getInstance() {

        if (ecologyLoginUtils == null) {

            synchronized (UserUtils.class) {
                if (ecologyLoginUtils == null)
                    ecologyLoginUtils = new EcologyUtils();
            }
        }
        return ecologyLoginUtils;
    }

    /**
     * Copies every top-level key of s2 into s1, so a key present in both ends up with s2's value;
     * for s1 {"a":1,"b":2} and s2 {"b":3} the result is {"a":1,"b":3}. The result is also stored
     * in the SDK as the login zone params. Any parse failure, including a string that is not a
     * JSON object, returns an empty string and stores nothing.
     */
    private String jsonMerge(String s1, String s2) {

        String loginJson = "";

        try {
            Gson gson = new Gson();

            JsonObject object1 = gson.fromJson(s1, JsonObject.class);
            JsonObject object2 = gson.fromJson(s2, JsonObject.class);

            for (Map.Entry<String, JsonElement> entry : object2.entrySet()) {

                object1.add(entry.getKey(), entry.getValue());

            }


            loginJson = gson.toJson(object1);
            LeLanSDK.getInstance().setLoginZoneParams(loginJson);
        } catch (Exception e) {
            return "";
        }

        return loginJson;
    }

    public void ecologyLogin(Activity activity, String json) {

        if (TextUtils.isEmpty(json)) {
            ToastUtil.showInfo(activity, "传入数据错误，请检查后重试。。。");
            return;
        }

        i = 0;

        // gameJson comes from saveJsonInfo; if it was never saved or does not parse, the merge
        // fails and the error toast shows.
        String s = jsonMerge(json, gameJson);
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showInfo(activity, "传入数据错误，请检查后重试。。。");
            return;
        }

        // The dialog is shown before the start request so it covers the whole wait; each failure
        // path below closes it.
        DialogActivity.showDialog(activity);


        AsynchronousOperationUtil.startZone(activity, s, new StartZoneListener() {
            @Override
            public void startZoneSuccess() {

                // finished guards against overlapping status checks: the timer fires every second
                // whether or not the previous asynchronous check has returned, so several may
                // report success.
                Timer timer1 = new Timer();
                final AtomicBoolean finished = new AtomicBoolean(false);

                // poll the zone status every second until it is ready or fails
                timer1.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // The first check runs 2 seconds after the start succeeds and shows 1 in
                        // the hint.
                        i++;
                        DialogActivity.updateHint(i);

                        AsynchronousOperationUtil.checkZoneStatus(activity, s, new CheckZoneStatusListener() {
                            @Override
                            public void checkZoneStatusSuccess() {

                                // Only the first success cancels the timer, closes the dialog and
                                // opens WarningActivity; later successes return here.
                                if (!finished.compareAndSet(false, true)) {
                                    return;
                                }
                                if (timer1 != null) {
                                    timer1.cancel();
                                }
                                DialogActivity.dissDialog();
                                activity.startActivity(new Intent(activity, WarningActivity.class));
                            }

                            @Override
                            public void checkZoneStatusFail(String message) {

                                try {
                                    JSONObject object = new JSONObject(message);
                                    // optInt returns 0 when code is absent, which counts as a
                                    // failure below.
                                    int code = object.optInt("code");
                                    String msg = object.optString("message");

                                    // Code 34 means not ready yet, so the timer keeps polling. Any
                                    // other code, or a message that is not JSON (a network
                                    // error), stops the timer and closes the dialog.
                                    if (code != 34) {
                                        if (timer1 != null) {
                                            timer1.cancel();
                                        }
                                        ToastUtil.showInfo(activity, "生态服检测失败：" + msg);
                                        DialogActivity.dissDialog();
                                    }
                                } catch (Exception e) {
                                    if (timer1 != null) {
                                        timer1.cancel();
                                    }
                                    ToastUtil.showInfo(activity, "生态服检测失败：" + message);
                                    DialogActivity.dissDialog();
                                }
                            }
                        });
                    }
                }, 2000, 1000);

            }

            // A failed start never creates the timer, so only the dialog has to be closed.
            @Override
            public void startZoneFail(String message) {

                ToastUtil.showInfo(activity, "生态服启动失败:" + message);

                DialogActivity.dissDialog();

            }
        });
    }

    public String getProductName() {
        return productName;
    }

    public String getSrvId() {
        return srvId;
    }

    /**
     * Ignores an empty json and keeps the previous values. optString yields an empty string for a
     * missing key; a json that does not parse still replaces gameJson but keeps the previous
     * productName and srvId.
     */
    public void saveJsonInfo(String json) {

        if (!TextUtils.isEmpty(json)) {
            gameJson = json;
            try {
                JSONObject object = new JSONObject(gameJson);

                productName = object.optString("product_name");
                srvId = object.optString("srv_id");
            } catch (Exception e) {

            }
        }
    }
}
