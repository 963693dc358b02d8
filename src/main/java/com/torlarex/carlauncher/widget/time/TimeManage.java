/*
 * Starts one daemon thread, dudu-time, that posts a fresh event of each of seven TMEvent classes
 * on the default EventBus at its own fixed period. Calling init twice starts a second timer and
 * doubles every event.
 */
package com.torlarex.carlauncher.widget.time;

import com.torlarex.carlauncher.widget.time.event.TMEvent10Second;
import com.torlarex.carlauncher.widget.time.event.TMEvent30Minute;
import com.torlarex.carlauncher.widget.time.event.TMEvent3Second;
import com.torlarex.carlauncher.widget.time.event.TMEvent5Minute;
import com.torlarex.carlauncher.widget.time.event.TMEventHalfSecond;
import com.torlarex.carlauncher.widget.time.event.TMEventMinute;
import com.torlarex.carlauncher.widget.time.event.TMEventSecond;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the TMEvent* timer events on EventBus at their periods.
 */
public class TimeManage {

    public static TimeManage self() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final TimeManage instance = new TimeManage();
    }

    private TimeManage() {
    }

    public void init() {
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "dudu-time");
            thread.setDaemon(true);
            return thread;
        });
        // The initial delay equals the period, so the half-second event posts at 0.5 s, 1.0 s, 1.5
        // s and the minute event first at 60 s.
        schedule(timer, 500, TMEventHalfSecond::new);
        schedule(timer, 1000, TMEventSecond::new);
        schedule(timer, 3000, TMEvent3Second::new);
        schedule(timer, 10000, TMEvent10Second::new);
        schedule(timer, 60000, TMEventMinute::new);
        schedule(timer, 300000, TMEvent5Minute::new);
        schedule(timer, 1800000, TMEvent30Minute::new);
    }

    private void schedule(ScheduledExecutorService timer, long periodMs, Supplier<Object> event) {
        // All seven share one thread, so a slow post delays the rest; an exception from a post
        // ends that schedule for good.
        timer.scheduleAtFixedRate(() -> EventBus.getDefault().post(event.get()), periodMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
