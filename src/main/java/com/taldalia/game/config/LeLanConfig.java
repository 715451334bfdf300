/*
 * Holds process-wide settings as public static fields that any class can read and overwrite, plus
 * two small lookup helpers. Every field starts at the default shown and changes only through
 * direct assignment by other code, so readers see whatever value was written last.
 */
package com.taldalia.game.config;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.bean.Announcement;
import com.taldalia.game.utils.Util;

public class LeLanConfig {
    public static final String lelan_version = "7.5.1";
    public static final String osType = "1";
    public static Boolean server_type = false;
    public static String game_token = "";
    public static int project_id = 1;
    public static int app_id = 110;
    public static int ad_channel_id = 0;
    public static int channel_id = 0;
    public static String ad_extension = "";
    public static String login_token = "";
    public static int SDK_ONLINE_TIME = 0;
    public static boolean IS_GROW_UP = true;
    public static boolean IS_NO_GROW_UP_MODEL = false;
    public static boolean AUTO_FLAG = true;
    public static boolean SWITCH_ACCOUNT = false;
    public static boolean IS_MEDIUM_COLSE = false;
    public static boolean IS_CLICK = true;
    public static int screen_orientation = 1001;
    public static int last_screen_orientation = 0;
    public static String oaid = "";
    public static boolean isInit = false;
    public static boolean is_real = false;
    public static boolean is_help_dot = false;
    public static boolean is_consult_dot = false;
    public static boolean is_git_bag_dot = false;
    public static boolean is_admin_dot = false;
    public static boolean is_float_ball_dot = false;
    public static Announcement announcement = null;
    public static int AnnouncementCode = 1000;
    public static boolean initResult = false;
    public static boolean needLogin = false;
    public static String deviceIMEI = "";
    /**
     * Returns the stored deviceIMEI when it is non-empty. Otherwise it asks Util.getImei on every
     * call and does not store the result, so the lookup repeats until some code assigns
     * deviceIMEI.
     */
    public static String getDeviceIMEI(Context context){
        if(TextUtils.isEmpty(deviceIMEI)){
            return Util.getImei(context);
        }
        return deviceIMEI;
    }


    /**
     * Maps type 0, 1 and 2 to three fixed strings. Any other value, for example 3 or -1, falls
     * through to the initial null, so callers must handle a null result.
     */
    public static String getsms_type(int type) {
        String str = null;
        if (type == 0) {
            return "phone_reg_login";
        }
        if (type == 1) {
            return "findpwd_auth";
        }
        if (type == 2) {
            return "phone_bind_auth";
        }
        return str;
    }
}
