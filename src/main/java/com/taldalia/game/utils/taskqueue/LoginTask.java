package com.taldalia.game.utils.taskqueue;

/** A step LoginTaskQueueManager runs after login; it calls onComplete once it is done. */
public interface LoginTask {
    void execute(Runnable onComplete);
}
