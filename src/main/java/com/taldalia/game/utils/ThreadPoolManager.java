/*
 * Shares one executor for background work: getInstence creates the manager lazily under a class
 * lock, the constructor builds the pool, and putExecutableTasks hands each runnable to it.
 */
package com.taldalia.game.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理单例
 */
public class ThreadPoolManager {
    // 核心线程数
    private int corePoolSize = 4;
    // 最大线程数
    private int maximumPoolSize = 10;
    // 闲置线程存活时间
    private long keepAliveTime = 10;
    /**
     * Nothing in the code shown here reads this value.
     */
    private int capacity = 100;

    // 创建线程池引用变量
    private ThreadPoolExecutor mThreadPoolExecutor;
    // 单例模式
    private static volatile ThreadPoolManager instence;

    // 获取线程池单例
    public static ThreadPoolManager getInstence() {
        if (instence == null) {
            synchronized (ThreadPoolManager.class) {
                if (instence == null) {
                    instence = new ThreadPoolManager();
                }
            }
        }
        return instence;
    }

    // 构造方法
    public ThreadPoolManager() {
        if (mThreadPoolExecutor == null) {
            // The LinkedBlockingQueue has no bound, so ThreadPoolExecutor queues extra tasks
            // instead of adding threads beyond the four core ones. keepAliveTime applies only to
            // threads above core size.
            mThreadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
    }

    /**
     * 提交任务
     */
    public void putExecutableTasks(Runnable runnable) {
        if (mThreadPoolExecutor != null) {
            mThreadPoolExecutor.execute(runnable);
        }
    }
}
