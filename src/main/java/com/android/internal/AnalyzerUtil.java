package com.android.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import com.sy.check.plugin.utils.CheckManager;

import java.lang.ref.WeakReference;

/**
 * Hooks the windows of the game's activities and records their touches while a page is captured:
 * each finished gesture goes to AlgorithmCore's statistics and to CheckManager's records.
 */
public final class AnalyzerUtil implements Application.ActivityLifecycleCallbacks {
    public static AnalyzerUtil instance;
    public Application application;

    public static AnalyzerUtil getInstance() {
        if (instance == null) {
            synchronized (AnalyzerUtil.class) {
                if (instance == null) {
                    instance = new AnalyzerUtil();
                }
            }
        }
        return instance;
    }

    public final void hook(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window == null ? null : window.getCallback();
        if (callback == null || callback instanceof AnalyzerManager) {
            return;
        }
        window.setCallback(new AnalyzerManager(this, callback, callback));
        CheckManager.getInstance().activityRef = new WeakReference(activity);
    }

    public final void register(Application application) {
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * A down opens a gesture under its pointer id in the cache; the matching up closes it. The
     * record's type is "move" when the finger left its 40-pixel cell, else "click".
     */
    public static void onTouch(AnalyzerUtil util, MotionEvent event) {
        CheckManager manager = CheckManager.getInstance();
        if (!manager.enabled || TextUtils.isEmpty(manager.extraTag)) {
            return;
        }
        int index = event.getActionIndex();
        String key = String.valueOf(event.getPointerId(index));
        String point = (int) event.getX(index) + "," + (int) event.getY(index);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            manager.cache.put(key, new AnalyzerHandler(point, "", event.getSize(index), event.getPressure(index), 0, event.getEventTime(), "down"));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            AnalyzerHandler down = (AnalyzerHandler) manager.cache.remove(key);
            long downTime = down == null ? event.getDownTime() : down.time;
            String from = down == null ? point : down.coordinate;
            String[] start = from.split(",");
            boolean moved = (int) (Float.parseFloat(start[0]) / 40f) != (int) (event.getX(index) / 40f)
                    || (int) (Float.parseFloat(start[1]) / 40f) != (int) (event.getY(index) / 40f);
            long duration = event.getEventTime() - downTime;
            AlgorithmCore.recordTouch(event, duration, moved);
            synchronized (manager.records) {
                manager.records.add(new AnalyzerHandler(from, point, event.getSize(index), event.getPressure(index),
                        duration, System.currentTimeMillis(), moved ? "move" : "click"));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        hook(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
