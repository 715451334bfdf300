/*
 * Singleton that builds request parameter maps through HttpMap and passes them to
 * AsynchronousOperationUtil, one call for the update check and one for reporting an update's
 * outcome. Results come back only through the given listener.
 */
package com.taldalia.game.utils.strongUpdate;

import android.content.Context;

import com.taldalia.game.listener.AppUpdateLogResultListener;
import com.taldalia.game.listener.AppUpdateResultListener;
import com.taldalia.game.net.HttpMap;
import com.taldalia.game.network.AsynchronousOperationUtil;

import java.util.Map;

public class AppUpdateApiMananger {
    /**
     * volatile makes the instance created inside the synchronized block visible to threads that
     * read it without the lock.
     */
    private static volatile AppUpdateApiMananger appUpdateApiMananger;

    public static AppUpdateApiMananger getInstance(){
        if(appUpdateApiMananger == null){
            synchronized (AppUpdateApiMananger.class){
                if(appUpdateApiMananger == null){
                    appUpdateApiMananger = new AppUpdateApiMananger();
                }
            }
        }
        return appUpdateApiMananger;
    }

    //初始化app更新
    public void initUpdateApi(Context context,final AppUpdateResultListener listener){
         Map<String,String> map= HttpMap.getInstance().createAppUpdateMap(context);
         // There is no try here, so failures while building the map reach the caller, unlike in
         // reportUpdateLog.
         AsynchronousOperationUtil.initUpdateApi(map,listener);
    }
    //上传app更新状态
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_REMAINDER_LATER = 3;
    public static final int STATUS_INSTALLED = 4;
    public void reportUpdateLog(Context context,int updateStatus,String failReason,final AppUpdateLogResultListener listener){
        try {
            Map<String,String> map= HttpMap.getInstance().createAppLogMap(context);
            // The status is sent as decimal text, e.g. STATUS_REMAINDER_LATER becomes "3"; nothing
            // restricts it to these constants. If building or sending throws, the exception is
            // printed and the listener is never passed on.
            map.put("update_status",updateStatus+"");
            map.put("fail_reason",failReason);
            AsynchronousOperationUtil.appUpdateLogApi(map,listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
