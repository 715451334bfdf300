/*
 * Tracks live activities in creation order, a pointer to the current activity, and a foreground
 * flag based on how many activities are started. register turns any Context into its Application
 * and installs callbacks that keep all three up to date. getCurrentActivity replaces a finishing
 * or destroyed pointer with the newest listed activity. isTopActivity compares the exact class of
 * that newest entry, and hasAliveActivity scans for any entry that is neither finishing nor
 * destroyed.
 */
package xcrash.obf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityUtil {
    /**
     * Copy-on-write lets the loop in hasAliveActivity run while callbacks add or remove entries;
     * the last element is always the most recently created.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();
    public volatile Activity currentActivity;
    public volatile static ActivityUtil instance;
    /**
     * True before any callback fires, so the app counts as foreground until the first stop.
     */
    public volatile boolean foreground = true;//默认在前台
    /**
     * Started minus stopped activities, never below 0.
     */
    private int startedCount;

    public ActivityUtil() {
    }

    /**
     * 获取单例实例
     * 使用双重检查锁定确保线程安全
     */
    public static ActivityUtil getInstance() {
        if (instance == null)
            synchronized (ActivityUtil.class) {
                if (instance == null)
                    instance = new ActivityUtil();
            }
        return instance;
    }

    /**
     * 获取当前前台Activity
     */
    public Activity getCurrentActivity() {
        // 检查当前Activity是否有效
        if (currentActivity != null &&
                (currentActivity.isFinishing() || currentActivity.isDestroyed())) {
            // 尝试从栈中找到新的当前Activity
            currentActivity = activities.isEmpty() ? null :
                    activities.get(activities.size() - 1);
        }
        // The replacement is taken from the list without checking whether it is finishing itself.
        return currentActivity;
    }

    /**
     * 将传入的Context安全转换为Application实例
     *
     * @param context 可以是Application、Activity或其他Context类型
     * @return 转换后的Application对象
     */
    public final Application toApplication(Context context) {
        // 情况1：传入的已经是Application实例
        if (context instanceof Application) {
            // Checked first because an Application is a Context that needs no lookup.
            return (Application) context;
        }

        // 情况2：传入的是Activity实例（或其子类）
        if (context instanceof Activity) {
            // An Activity returns its owning Application directly.
            return ((Activity) context).getApplication();
        }

        // 情况3：其他类型的Context（如Service/LocalContext等）
        return (Application) context.getApplicationContext();
    }

    /**
     * 判断当前顶层Activity是否为指定Activity
     *
     * @param actClass 要判断的Activity的Class类型
     * @return 如果顶层Activity存在且是指定类型则返回true，否则返回false
     */
    public boolean isTopActivity(Class<? extends Activity> actClass) {
        // 1. 检查activities列表是否为空
        if (activities.isEmpty()) {
            return false;
        }

        // 2. 检查目标Activity类型是否为空
        if (actClass == null) {
            return false;
        }

        // 3. 获取栈顶Activity
        Activity top = activities.get(activities.size() - 1);

        // 4. 比较Activity类型
        return top.getClass().equals(actClass);
    }

    /**
     * 注册Activity生命周期监听器
     *
     * @param app 可以是Application、Activity或其他Context类型
     *            方法会自动转换为Application实例来注册监听
     */
    public void register(Context app) {
        // Any exception from the conversion or registration is logged, and the method returns
        // without a listener.
        try {
            // 转换Context为Application实例
            Application application = toApplication(app);

            // 空值检查
            if (application == null) {
                Log.e("ActivityUtil", "registerAct: 无效的 Context，无法获取 Application");
                return;
            }

            // 注册Activity生命周期监听
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    // Created, started and resumed all move currentActivity, so it follows
                    // whichever activity changed most recently.
                    currentActivity = a;
                    activities.add(a);
                }

                @Override
                public void onActivityStarted(Activity a) {
                    currentActivity = a;
                    startedCount++;
                    foreground = true;
                }

                @Override
                public void onActivityResumed(Activity a) {
                    currentActivity = a;
                    foreground = true;
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                    // Turns false once no started activity remains.
                    if (startedCount > 0) startedCount--;
                    // For example, two started activities followed by one stop gives a count of 1,
                    // so the app stays foreground; a second stop gives 0 and clears it.
                    foreground = startedCount > 0;
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    activities.remove(a);
                    // The pointer is moved only when the destroyed activity was the current one;
                    // it falls back to the newest remaining entry, or null when the list is empty.
                    if (a == currentActivity) {
                        currentActivity = activities.isEmpty() ? null :
                                activities.get(activities.size() - 1);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ActivityUtil", "registerAct 异常", e);
        }
    }

    /**
     * 精确检查是否有存活的Activity
     */
    public final boolean hasAliveActivity() {
        // Stops at the first activity that is neither destroyed nor finishing; an empty list
        // returns false.
        for (Activity a : activities) {
            if (!a.isDestroyed() && !a.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
