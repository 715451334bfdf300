/*
 * Keeps a newest-first list of created activities capped at 100, and derives a foreground flag
 * from the number of started activities. Configuration changes are ignored, so a rotation does not
 * flip the flag. init must run before finishAll does anything; finishAll finishes every listed
 * activity and empties the list.
 */
package xcrash.obf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class ActivityStack {

    public static final ActivityStack instance = new ActivityStack();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * Null until init; finishAll does nothing before then.
     */
    public LinkedList<Activity> activities = null;

    public void finishAll() {
        if (activities != null) {
            for (Activity a : activities) {
                a.finish();
            }
            activities.clear();
        }
    }

    public void init(Application application){
        activities = new LinkedList<>();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // New activities go to the head, so removeLast evicts the oldest; the 101st
                // activity created pushes out the first one still listed.
                activities.addFirst(activity);
                // 限制Activity栈大小
                if (activities.size() > 100) {
                    activities.removeLast();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ++startedCount;
                // Foreground turns true only on the first start after the count reaches 0, and not
                // when the last stop was a configuration change.
                if (startedCount == 1 && !changingConfigurations) {
                    foreground = true;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Recorded before the decrement, so a stop caused by rotation keeps foreground
                // true even when the count drops to 0.
                changingConfigurations = activity.isChangingConfigurations();
                --startedCount;
                if (startedCount == 0 && !changingConfigurations) {
                    foreground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            // These counters live inside the anonymous callback, so each init call starts a fresh
            // count.
            public int startedCount = 0;
            public boolean changingConfigurations = false;
        });
    }

    public boolean foreground = false;
    public boolean isForeground() {
        return foreground;
    }

}
