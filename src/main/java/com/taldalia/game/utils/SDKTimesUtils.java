/*
 * Tracks a logged-in account's play time for anti-addiction limits. getSDKTimes fetches the
 * server-side total into LeLanConfig.SDK_ONLINE_TIME and may open a real-name or minor prompt.
 * updateSDKTimes adds that total, scaled by 60, to the locally stored time plus the new increment;
 * it then decides whether to launch RealNameHint or NoGrowUpHint and saves the increment with a
 * type code. uploadingSDKTime reads a stored record and hands it to setSDKOnlineTimes, whose
 * callbacks delete it on success or refresh the token and resend on code 1003. The m-fields carry
 * one pending report between these callbacks, so a second report issued before the first returns
 * overwrites them.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.UserOnlineTimeBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.network.AsynchronousOperationUtil;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;

/**
 * @function 游戏在线时长
 */
public class SDKTimesUtils {


    /**
     * Private so the only instance comes from getInstance.
     */
    private SDKTimesUtils() {
    }


    /**
     * volatile lets the double-checked locking below see a fully constructed instance, not just a
     * non-null reference.
     */
    private static volatile SDKTimesUtils sdkTimesUtils = null;

    /**
     * 获取单例
     */
    public static SDKTimesUtils getInstance() {
        if (sdkTimesUtils == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (SDKTimesUtils.class) {
                if (sdkTimesUtils == null) {
                    sdkTimesUtils = new SDKTimesUtils();
                }
            }
        }
        return sdkTimesUtils;
    }

    /**
     * 获取sdk在线时长
     */
    public void getSDKTimes(Activity context, String type) {

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", type);
        paramsMap.put("token", LeLanConfig.login_token);
        // The request's type decides which branch of the callback acts: "1" drives the visitor
        // real-name prompt and "2" drives the minor check.
        AsynchronousOperationUtil.getSDKTimes(paramsMap, new GetSDKTimeListener() {
            @Override
            public void getTimeSuccess(SDKTimeBean sdkTimeBean) {
                /**
                 * 未成年防沉迷时间
                 */
                long nonageDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();
                // Stays 0 unless the response has code 0, data and a usable configured value, and
                // 0 suppresses the real-name prompt at the type "1" check.
                int visitorDuration = 0;
                int visitorRemainDuration = 0;


                if (sdkTimeBean.getCode() == 0) {
                    if (sdkTimeBean.getData() != null) {
                        LeLanLog.e("sdkTimes:" + sdkTimeBean.getData().getDuration());
                        LeLanConfig.SDK_ONLINE_TIME = sdkTimeBean.getData().getDuration();




                        /**
                         * 游客防沉迷时间
                         */
                        String lelanVisitorDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
                        // Rejects empty, "0" and literal "null" config strings before parsing; any
                        // other non-numeric text would throw NumberFormatException inside the
                        // callback.
                        if (!TextUtils.isEmpty(lelanVisitorDuration) && !"0".equals(lelanVisitorDuration) && !"null".equals(lelanVisitorDuration)) {
                            visitorDuration = Integer.parseInt(lelanVisitorDuration);
                        }

                        // Example: configured 60 and server duration 45 give 15; a duration of 70
                        // gives -10, which the next check clamps to 0.
                        visitorRemainDuration = visitorDuration - sdkTimeBean.getData().getDuration();
                    }
                    if (visitorRemainDuration < 0) {
                        visitorRemainDuration = 0;
                    }
                }
                if ("1".equals(type) && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor()) && visitorDuration > 0) {
                    Intent intent = new Intent(context, RealNameHint.class);
                    intent.putExtra("duration", visitorRemainDuration);
                    context.startActivity(intent);
                }

                // Example once duration has reached the nonage limit: num 2 sets
                // IS_NO_GROW_UP_MODEL true with no screen; num 3 opens NoGrowUpHint and sets it
                // false.
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult()) && "2".equals(type)) {
                    if (sdkTimeBean.getData()!=null && sdkTimeBean.getData().getDuration()>=nonageDuration){
                        if (sdkTimeBean.getData().getNum()>=3){
                            StartActivityUtil.activityJumpNotFinish(context, NoGrowUpHint.class);
                        }
                        if (sdkTimeBean.getData().getNum()<3){
                            LeLanConfig.IS_NO_GROW_UP_MODEL = true;
                        }else {
                            LeLanConfig.IS_NO_GROW_UP_MODEL = false;
                        }
                    }
                }
            }
        });
    }




    /**
     * 登录获取到新的token
     */
    public RefreshTokenListener loginToRefresh() {

        // On code 0 it resends the report held in mType and mDuration with the new token; mToken
        // is left unchanged, and errors do nothing.
        return new RefreshTokenListener() {
            @Override
            public void getnewtokensuccess(RefreshToken refreshToken) {
                int code = refreshToken.getCode();
                String message = refreshToken.getMessage();
                if (code == 0) {
                    String newToken = refreshToken.getData().getToken();
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("token", newToken);
                    paramsMap.put("type", mType);
                    paramsMap.put("duration", mDuration);
                    AsynchronousOperationUtil.setSDKOnlineTime(paramsMap, allbackinfoListener);
                }
            }

            @Override
            public void getnewtokenerror() {

            }
        };
    }


    /**
     * Snapshot of the last report sent by setSDKOnlineTimes, read back by allbackinfoListener and
     * the refresh retry.
     */
    private String mType;
    private String mToken;
    private String mDuration;
    private String mAccountid;

    /**
     * 上线时间上报
     */
    public void setSDKOnlineTimes(String type, String token, String duration, String accountId) {
        // type, token and duration must all be non-empty to report; otherwise the account's stored
        // record is deleted, if an account id is given, instead of being sent.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(duration)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            this.mType = type;
            this.mToken = token;
            this.mDuration = duration;
            this.mAccountid = accountId;
            paramsMap.put("type", type);
            paramsMap.put("duration", duration);
            paramsMap.put("token", token);
            AsynchronousOperationUtil.setSDKOnlineTime(paramsMap, allbackinfoListener);
        }else {
            if (!TextUtils.isEmpty(accountId)){
                DBUtils.getInstance().delData(accountId);
            }
        }
    }


    /**
     * Shared by the first report and the post-refresh retry, so both paths end in the same success
     * or expiry handling.
     */
    private AllbackinfoListener allbackinfoListener = new AllbackinfoListener() {
        @Override
        public void allbackinfosuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            String message = allbackinfo.getMessage();
            if (allbackinfo.getCode() == 0) {
                // A successful report deletes the stored record of the account saved in
                // mAccountid, so uploadingSDKTime will not send it again.
                DBUtils.getInstance().delData(mAccountid);
            } else if (code == 1003) {// 1003 登录过期，需要重换取新的token
                // The refresh request sends the old token that the failed report used;
                // loginToRefresh then repeats the report.
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", mToken);
                AsynchronousOperationUtil.getRefreshtoken(paramsMap, loginToRefresh());
            }
        }

        @Override
        public void allbackinfoerror() {

        }
    };


    /**
     * Called with the latest increment of play time; it decides on prompts and then records that
     * increment in the local database.
     */
    public void updateSDKTimes(long duration) {
        //本地累计在线时间
        long thisData = DBUtils.getInstance().getThisData(LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        // Example: stored time 300, SDK_ONLINE_TIME 10 (scaled to 600) and duration 60 give
        // leLanRealTime 960.
        long leLanOnlineTime = LeLanConfig.SDK_ONLINE_TIME * 60;

        long leLanRealTime = thisData + leLanOnlineTime + duration;

        /**
         * 游客防沉迷时间
         */
        long visitorDuration;
        String lelanVisitorDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
        // Same guard as in getSDKTimes, parsed as long and scaled by 60 so it compares with
        // leLanRealTime.
        if (!TextUtils.isEmpty(lelanVisitorDuration) && !"0".equals(lelanVisitorDuration) && !"null".equals(lelanVisitorDuration)) {
            visitorDuration = Long.parseLong(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration()) * 60;
        } else {
            visitorDuration = 0;
        }
        /**
         * 未成年上限防沉迷时间
         */
        long nonageDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();

        /**
         * 实名防沉迷时间
         */
        String authNameDurationStr = "0";
        if (!TextUtils.isEmpty(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration())) {
            authNameDurationStr = LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration();
        }
        // Falls back to "0" for a missing or literal "null" value, so authNameDuration becomes 0
        // in that case.
        final long authNameDuration = Integer.parseInt(!TextUtils.isEmpty(authNameDurationStr) && !"null".equals(authNameDurationStr) ? authNameDurationStr : "0") * 60;

        /**
         * 没实名
         */
        if (!LeLanConfig.is_real) {
            // Prompts fire in two cases: leLanRealTime in [authNameDuration, authNameDuration +
            // 15), or above visitorDuration. Example with 600 and 3600: values 600 to 614 trigger,
            // as does anything above 3600.
            if (visitorDuration > 0){
                //游客：限制时间到时
                if ((leLanRealTime >= authNameDuration && leLanRealTime < (authNameDuration + 15))  || leLanRealTime > visitorDuration) {
                    // Skips the check while RealNameActivity is in the foreground, so the prompt
                    // is not stacked on top of it.
                    if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                        //判断是否实名
                        UserUtils.getInstance().judgeRealNameStatus(new QueryRealNameInfoListener() {
                            @Override
                            public void queryRealNameResult(RealName realName) {
                                try {
                                    long visitorInterval =  (long)visitorDuration;
                                    // Example: visitorDuration 3600 and leLanRealTime 610 give
                                    // (2990)/60 = 49; past the limit the value is negative.
                                    int remainTime = (int)((visitorInterval - leLanRealTime)/60);
                                    if (realName != null) {
                                        if (realName.getCode() == 0) {
                                            // A verified result only updates the flags and shows
                                            // no screen; age under 18 marks the user as not grown
                                            // up.
                                            LeLanConfig.is_real = true;
                                            //是否成年
                                            if (realName.getData().getAge() < 18) {
                                                LeLanConfig.IS_GROW_UP = false;
                                            } else {
                                                LeLanConfig.IS_GROW_UP = true;
                                            }
                                        } else {
                                            // The extra is remainTime inside the auth window, 0
                                            // once the visitor limit is reached, and 99999 in any
                                            // other case.
                                            Intent intent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                            if (leLanRealTime >= authNameDuration && leLanRealTime < (authNameDuration + 15)) {
                                                intent.putExtra("duration", remainTime);
                                            }else if (leLanRealTime >= visitorInterval) {
                                                intent.putExtra("duration", 0);
                                            }else {
                                                intent.putExtra("duration", 99999);
                                            }
                                            LeLanSDK.getInstance().getContext().startActivity(intent);
                                        }
                                    } else {
                                        // A null result is treated like a failed lookup and shows
                                        // the same hint with the same extra rules.
                                        Intent intent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                        if (leLanRealTime >= authNameDuration && leLanRealTime < (authNameDuration + 15)) {
                                            intent.putExtra("duration", remainTime);
                                        }else if (leLanRealTime >= visitorInterval) {
                                            intent.putExtra("duration", 0);
                                        }else {
                                            intent.putExtra("duration", 99999);
                                        }
                                        LeLanSDK.getInstance().getContext().startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // Any exception while handling the result still shows the
                                    // hint, with remainTime recomputed from the outer values.
                                    Intent intent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                    int remainTime = (int)(((long)visitorDuration - leLanRealTime)/60);
                                    if (leLanRealTime >= authNameDuration && leLanRealTime < (authNameDuration + 15)) {
                                        intent.putExtra("duration", remainTime);
                                    }else if (leLanRealTime >= visitorDuration) {
                                        intent.putExtra("duration", 0);
                                    }else {
                                        intent.putExtra("duration", 99999);
                                    }
                                    LeLanSDK.getInstance().getContext().startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
            // Unverified users always store the increment with type "1", whether or not a prompt
            // was shown.
            DBUtils.getInstance().insertData("1", LeLanConfig.login_token, String.valueOf(duration), LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        } else {
            // Verified users get a stored record only when the adult config is "display";
            // otherwise nothing is saved for this increment.
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {

                /**
                 * 有实名但是是未成年
                 */
                String type = "1";
                if (!LeLanConfig.IS_GROW_UP) {
                    if (LeLanConfig.IS_NO_GROW_UP_MODEL) {
                        // In this mode only the server total is compared with the limit, and a
                        // prompt also needs at least 300 more from the local and current time; the
                        // record gets type "3".
                        if (leLanOnlineTime >= (nonageDuration * 60) && (leLanRealTime-leLanOnlineTime) >= 300) {
                            if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                                StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), NoGrowUpHint.class);
                            }
                        }
                        type = "3";
                    }else {
                        // Without that mode the combined total is compared with the scaled limit,
                        // and the record gets type "2".
                        if (leLanRealTime >= (nonageDuration * 60) ) {
                            if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                                StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), NoGrowUpHint.class);
                            }
                        }
                        type = "2";
                    }
                }else {
                    // Grown-up users are stored as type "1", the same code used for unverified
                    // users.
                    type = "1";
                }
                DBUtils.getInstance().insertData(type, LeLanConfig.login_token, String.valueOf(duration), LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            }
        }

    }

    /**
     * 从DB取数据上报
     */
    public void uploadingSDKTime() {
        try {
            // Exceptions, such as no stored record being returned, are printed and dropped, so
            // nothing is reported on that call.
            UserOnlineTimeBean onlineTimeBean = DBUtils.getInstance().getThisOnlineBean();
            SDKTimesUtils.getInstance().setSDKOnlineTimes(onlineTimeBean.getType(), onlineTimeBean.getToken(), onlineTimeBean.getDuration(), onlineTimeBean.getAccountid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
