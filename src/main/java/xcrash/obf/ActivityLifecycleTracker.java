/*
 * Records the create, start, resume, pause and stop transitions of every activity, by component
 * class name, into ActivityEventRecorder. register builds these callbacks and attaches them to the
 * application at most once per tracker instance.
 */
package xcrash.obf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleTracker {

    /**
     * Set after the first successful registration so later register calls do nothing.
     */
    public boolean registered = false;

    public final Application.ActivityLifecycleCallbacks createCallbacks() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Uses the component's class name rather than the runtime class.
                ActivityEventRecorder.getInstance().record("create",
                        activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityEventRecorder.getInstance().record("start",
                        activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityEventRecorder.getInstance().record("resume",
                        activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityEventRecorder.getInstance().record("pause",
                        activity.getComponentName().getClassName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityEventRecorder.getInstance().record("stop",
                        activity.getComponentName().getClassName());
            }

            // Saving state and destruction are not recorded.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
    }

    /**
     * 注册Activity生命周期监听
     */
    public void register(Application application) {
        // instanceof is false for null, so a null application is skipped without setting the flag.
        if (application instanceof Application && !registered) {
            application.registerActivityLifecycleCallbacks(createCallbacks());
            registered = true;
        }
    }
}
