/*
 * Holds one lazily created, process-wide set of four schedulers for IO, computation, single-thread
 * and UI work, and exposes the IO and UI schedulers through static getters. getInstance uses no
 * lock. A thread that finds no instance builds one and tries to publish it with compareAndSet. If
 * another thread won, it shuts its own set down and reads the winner, so every caller gets the
 * same instance.
 */
package com.solnorix.scheduler;

import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 调度器 ，调度线程执行任务，主线程<br/>
 * 推荐使用：<br/>
 * {@link #getUiScheduler()}<br/>
 * {@link #getIoScheduler()}<br/>
 */
public class Schedulers2 {

    /**
     * 调度器单例对象.
     */
    private final static AtomicReference<Schedulers2> instance = new AtomicReference<Schedulers2>();

    private final Scheduler2 ioScheduler;
    private final Scheduler2 computationScheduler;
    private final Scheduler2 singleScheduler;
    private final Scheduler2 uiScheduler;

    private Schedulers2() {
        // Measures how long building the four schedulers takes, in milliseconds since boot, and
        // logs it at debug level.
        long interval = SystemClock.elapsedRealtime();
        this.ioScheduler = new IoScheduler();
        this.computationScheduler = new ComputationScheduler();
        this.singleScheduler = new SingleScheduler();
        this.uiScheduler = new UiScheduler();
        interval = SystemClock.elapsedRealtime() - interval;
        Log.d("Schedulers", "interval = " + interval);
    }

    /**
     * @return 调度器单例对象.
     */
    private static Schedulers2 getInstance() {
        Schedulers2 last;
        while (true) {
            Schedulers2 current = instance.get();
            if (current != null) {
                return current;
            }

            last = new Schedulers2();
            if (instance.compareAndSet(null, last)) {
                break;
            }
            // The losing set is shut down before retrying, so its executors do not keep running;
            // the next loop pass then returns the published instance.
            last.shutdownAll();
        }
        return last;
    }

    /**
     * @return 获取适合IO操作的调度器.
     */
    public static Scheduler2 getIoScheduler() {
        return getInstance().ioScheduler;
    }

    /**
     * @return 获取UI线程.
     */
    public static Scheduler2 getUiScheduler() {
        return getInstance().uiScheduler;
    }

    /**
     * 关闭所有的调度器.
     */
    private void shutdownAll() {
        // Only schedulers that implement Shutdownable are stopped; any others are left running.
        if (ioScheduler instanceof Shutdownable) {
            ((Shutdownable) ioScheduler).shutdown();
        }

        if (computationScheduler instanceof Shutdownable) {
            ((Shutdownable) computationScheduler).shutdown();
        }

        if (singleScheduler instanceof Shutdownable) {
            ((Shutdownable) singleScheduler).shutdown();
        }

        if (uiScheduler instanceof Shutdownable) {
            ((Shutdownable) uiScheduler).shutdown();
        }
    }
}
