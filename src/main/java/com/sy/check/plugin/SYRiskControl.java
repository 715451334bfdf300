package com.sy.check.plugin;

import android.app.Activity;
import android.content.Context;

import com.android.internal.AutomationDetector;
import com.android.internal.FormPost;
import com.android.internal.FormPostCallback;
import com.android.internal.InitBean;
import com.android.internal.RiskPayload;
import com.android.internal.RiskReportTask;
import com.android.internal.TouchRecordSource;
import com.android.internal.RiskWorker;
import com.android.internal.RiskContext;
import com.android.internal.GameRoleHelper;
import com.android.internal.GameRoleInfo;
import com.android.internal.ServiceConfig;
import com.sy.check.plugin.callback.SYCallback;
import com.sy.check.plugin.utils.CheckManager;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Front of the risk plug-in for the game: init, per-page touch capture and role info.
 */
public final class SYRiskControl {
    public static SYRiskControl instance;
    public volatile Context context;
    public volatile String extraId;

    public static SYRiskControl getInstance() {
        if (instance == null) {
            synchronized (SYRiskControl.class) {
                if (instance == null) {
                    instance = new SYRiskControl();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getExtraId() {
        return extraId;
    }

    /**
     * Sends the device info to the init URL off the UI thread. The answer's enable_detection turns
     * detection on, with a report every report_interval seconds; the callback then gets whether
     * detection runs (false also when the request fails).
     */
    public void init(final Context app, String gameKey, final SYCallback callback) {
        Context appContext = app.getApplicationContext();
        context = appContext != null ? appContext : app;
        extraId = gameKey;
        final CheckManager manager = CheckManager.getInstance();
        manager.applicationContext = context;
        manager.callback = callback;
        if (app instanceof Activity) {
            manager.activityRef = new WeakReference(app);
        }
        RiskContext.context = context;
        final FormPostCallback answer = new FormPostCallback() {
            @Override
            public void onSuccess(String result) {
                final InitBean bean = new InitBean();
                try {
                    JSONObject json = new JSONObject(result);
                    bean.sessionId = json.optString("session_id");
                    bean.onlyNeedRoot = json.optBoolean("only_need_root");
                    bean.reportInterval = json.optInt("report_interval");
                    bean.dataInterval = json.optInt("data_interval");
                    bean.randStr = json.optString("rand_str");
                    bean.enableDetection = json.optBoolean("enable_detection");
                } catch (Exception e) {
                    onFailure();
                    return;
                }
                CheckManager.mainHandler.post(() -> {
                    manager.algorithm = bean;
                    manager.sessionKey = bean.randStr;
                    manager.checkFlag = bean.enableDetection;
                    manager.startedAt = System.currentTimeMillis();
                    manager.setEnabled(app, bean.enableDetection);
                    if (manager.enabled && bean.reportInterval > 0) {
                        manager.timer = new Timer("SYRisk-Report", true);
                        manager.timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                RiskWorker.getInstance().execute(new RiskReportTask());
                            }
                        }, bean.reportInterval * 1000L, bean.reportInterval * 1000L);
                    }
                    callback.result(manager.enabled);
                });
            }

            @Override
            public void onFailure() {
                CheckManager.mainHandler.post(() -> callback.result(false));
            }
        };
        RiskWorker.getInstance().execute(() ->
                new FormPost(ServiceConfig.getInstance().initUrl, RiskPayload.buildDeviceInfo(context, extraId), answer).run());
    }

    /** Starts capturing the touches of a page; its records and statistics start empty. */
    public void dataAcquisition(String pageName) {
        CheckManager manager = CheckManager.getInstance();
        synchronized (manager.records) {
            manager.records.clear();
        }
        AutomationDetector.resetTouchStats();
        manager.extraTag = pageName;
    }

    /** Ends the page's capture with a risk report of its touches, taken with its name now, before another page starts. */
    public void unDataAcquisition() {
        CheckManager manager = CheckManager.getInstance();
        RiskReportTask report = new RiskReportTask(manager.extraTag, TouchRecordSource.getInstance().takeTouchRecords());
        manager.extraTag = null;
        RiskWorker.getInstance().execute(report);
    }

    public void setRoleInfo(String accountId, String roleId, String roleName, String serverName, String serverId, String gameJson) {
        GameRoleHelper.getInstance().roleInfo = new GameRoleInfo(accountId, roleId, roleName, serverName, serverId, gameJson);
    }
}
