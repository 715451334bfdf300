package com.taldalia.game.utils.taskqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Runs the steps that follow a login one after another, each when the one before it has finished.
 */
public class LoginTaskQueueManager {
    private static final LoginTaskQueueManager INSTANCE = new LoginTaskQueueManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<LoginTask> tasks = new ArrayDeque<>();
    private boolean running;
    private int generation;

    public static LoginTaskQueueManager getInstance() {
        return INSTANCE;
    }

    public synchronized void clearTasks() {
        tasks.clear();
        running = false;
        generation++;
    }

    public synchronized void addTasks(LoginTask task) {
        tasks.add(task);
    }

    public synchronized void startExecute() {
        if (!running) {
            next(generation);
        }
    }

    private synchronized void next(final int run) {
        if (run != generation) {
            return;
        }
        LoginTask task = tasks.poll();
        running = task != null;
        if (task != null) {
            task.execute(() -> handler.post(() -> next(run)));
        }
    }
}
