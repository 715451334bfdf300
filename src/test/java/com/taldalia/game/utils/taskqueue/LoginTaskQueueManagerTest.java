package com.taldalia.game.utils.taskqueue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskQueueManagerTest {
    private final List<String> ran = new ArrayList<>();
    private final List<Runnable> open = new ArrayList<>();

    private LoginTask task(String name) {
        return onComplete -> {
            ran.add(name);
            open.add(onComplete);
        };
    }

    @Test
    public void eachTaskWaitsForTheOneBeforeToCloseAndANewLoginDropsTheOldQueue() {
        LoginTaskQueueManager queue = LoginTaskQueueManager.getInstance();
        queue.clearTasks();
        queue.addTasks(task("update"));
        queue.addTasks(task("coupon"));
        queue.startExecute();
        queue.startExecute();
        assertEquals(List.of("update"), ran);
        open.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("update", "coupon"), ran);

        queue.clearTasks();
        queue.addTasks(task("update 2"));
        queue.addTasks(task("coupon 2"));
        queue.startExecute();
        open.get(1).run();
        shadowOf(Looper.getMainLooper()).idle();
        queue.startExecute();
        assertEquals(List.of("update", "coupon", "update 2"), ran);
        open.get(2).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("update", "coupon", "update 2", "coupon 2"), ran);
    }
}
