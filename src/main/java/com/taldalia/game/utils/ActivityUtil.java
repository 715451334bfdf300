package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    public final Stack<Activity> mActivityStack = new Stack<>();
    public final List<Activity> activitys = mActivityStack;

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    public Activity getCurrentLastActivity() {
        return mActivityStack.size() < 2 ? null : mActivityStack.get(mActivityStack.size() - 2);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            mActivityStack.remove(activity);
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }

    public void finishAllActivityExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public boolean isExistMainActivity(Class<?> cls) {
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public boolean judgeHasActivity() {
        return mActivityStack.size() > 1;
    }

    public boolean isForeground(Context context, String className) {
        Activity current = getCurrentActivity();
        return current != null && current.getClass().getSimpleName().equals(className);
    }

    public void finishAPP() {
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
