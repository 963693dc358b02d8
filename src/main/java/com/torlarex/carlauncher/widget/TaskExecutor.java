/*
 * Holds one lazily built singleton that runs work on a scheduled pool of six daemon threads or on
 * the main thread's Handler; init must be called once before any run or post, since both fields
 * start null.
 */
package com.torlarex.carlauncher.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the main thread on one shared pool, or posts it to the main thread.
 */
public class TaskExecutor {

    public static TaskExecutor self() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    private TaskExecutor() {
    }

    private ScheduledExecutorService pool;
    private Handler mainHandler;

    public void init() {
        // Daemon threads named dudu-task; at most six tasks run at once and the rest wait in the
        // queue.
        pool = Executors.newScheduledThreadPool(6, r -> {
            Thread thread = new Thread(r, "dudu-task");
            thread.setDaemon(true);
            return thread;
        });
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void run(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * The returned future lets the caller cancel the delayed task, e.g. run(r, 500) runs r about
     * half a second later unless cancelled first.
     */
    public ScheduledFuture<?> run(Runnable runnable, long delayMs) {
        return pool.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public void post(Runnable runnable, long delayMs) {
        mainHandler.postDelayed(runnable, delayMs);
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public void autoPost(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
