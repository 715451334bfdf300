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
 * each finished gesture goes to AutomationDetector's statistics and to CheckManager's records.
 */
public final class TouchHook implements Application.ActivityLifecycleCallbacks {
    public static TouchHook instance;
    public Application application;

    public static TouchHook getInstance() {
        if (instance == null) {
            synchronized (TouchHook.class) {
                if (instance == null) {
                    instance = new TouchHook();
                }
            }
        }
        return instance;
    }

    public final void hook(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window == null ? null : window.getCallback();
        if (callback == null || callback instanceof TouchWindowCallback) {
            return;
        }
        window.setCallback(new TouchWindowCallback(this, callback, callback));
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
    public static void onTouch(TouchHook util, MotionEvent event) {
        CheckManager manager = CheckManager.getInstance();
        if (!manager.enabled || TextUtils.isEmpty(manager.extraTag)) {
            return;
        }
        int index = event.getActionIndex();
        String key = String.valueOf(event.getPointerId(index));
        String point = (int) event.getX(index) + "," + (int) event.getY(index);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            manager.cache.put(key, new TouchRecord(point, "", event.getSize(index), event.getPressure(index), 0, event.getEventTime(), "down"));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            TouchRecord down = (TouchRecord) manager.cache.remove(key);
            long downTime = down == null ? event.getDownTime() : down.time;
            String from = down == null ? point : down.coordinate;
            String[] start = from.split(",");
            boolean moved = (int) (Float.parseFloat(start[0]) / 40f) != (int) (event.getX(index) / 40f)
                    || (int) (Float.parseFloat(start[1]) / 40f) != (int) (event.getY(index) / 40f);
            long duration = event.getEventTime() - downTime;
            AutomationDetector.recordTouch(event, duration, moved);
            synchronized (manager.records) {
                manager.records.add(new TouchRecord(from, point, event.getSize(index), event.getPressure(index),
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
