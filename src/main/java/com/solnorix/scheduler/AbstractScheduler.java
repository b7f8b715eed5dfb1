/*
 * Base for schedulers that run TaskCallback tasks on a ScheduledThreadPoolExecutor built from the
 * given pool size and thread factory. Each scheduled future is recorded under a key, either the
 * caller's key or one derived from the task, so cancel can find it later. cancel looks only under
 * the derived key, so a task scheduled under a custom key can be forgotten with removeByKey but
 * not cancelled through cancel. clear and removeByKey only drop records and do not stop tasks.
 */
package com.solnorix.scheduler;

import android.text.TextUtils;

import com.solnorix.scheduler.task.TaskCallback;

import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 抽象调度器
 */
abstract class AbstractScheduler implements Scheduler2, Shutdownable {

    /**
     * 线程池大小.
     */
    private final int poolSize;

    /**
     * 线程池消费的线程提供.
     */
    private final ThreadFactory threadFactory;

    /**
     * future map.
     */
    private final WeakHashMap<String, Future> futures;

    /**
     * 调度线程池.
     */
    private ScheduledExecutorService executor;

    protected AbstractScheduler(int poolSize, ThreadFactory threadFactory) {
        // Rejects a pool size of zero or below, or a null factory, before any executor is created.
        if (poolSize <= 0 || threadFactory == null) {
            throw new IllegalStateException("arguments error");
        }
        this.poolSize = poolSize;
        this.threadFactory = threadFactory;
        this.futures = new WeakHashMap<String, Future>();
        createExecutor();
    }

    @Override
    public void submit(TaskCallback task) {
        // A submit is a zero-delay schedule with no key, so it is recorded under the derived task
        // key.
        schedule(null, task, 0L, TimeUnit.NANOSECONDS);
    }

    public void schedule(String scheduleKey, TaskCallback task, long delay, TimeUnit unit) {
        if (task != null) {
            // A null unit means milliseconds, and a negative delay is clamped to zero, so callers
            // never get an exception for either.
            if (unit == null) {
                unit = TimeUnit.MILLISECONDS;
            }
            if (delay < 0) {
                delay = 0L;
            }

            ScheduledFuture future = executor.schedule(task, delay, unit);
            // A null or blank key, such as "  ", is replaced by the derived key. If two tasks
            // share a key, the later future replaces the earlier one in the map, and the earlier
            // task can no longer be cancelled.
            if (scheduleKey == null || TextUtils.isEmpty(scheduleKey.trim())) {
                scheduleKey = taskKey(task);
            }
            // WeakHashMap holds keys weakly, so an entry stays only while something else still
            // references that same key string object.
            futures.put(scheduleKey, future);
        }
    }

    public void removeByKey(String scheduleKey) {
        futures.remove(scheduleKey);
    }

    @Override
    public void cancel(TaskCallback task) {
        if (task != null) {
            String scheduleKey = taskKey(task);
            Future future = futures.get(scheduleKey);
            if (future != null) {
                // Passing false lets a task that is already running finish; only tasks that have
                // not started yet are stopped.
                future.cancel(false);
            }
            // The record is removed whether or not a future was found.
            removeByKey(scheduleKey);
        }
    }

    @Override
    public void clear() {
        futures.clear();
    }

    public void createExecutor() {
        executor = new ScheduledThreadPoolExecutor(poolSize, threadFactory);
    }

    @Override
    public void shutdown() {
        // After shutdown, new schedule calls are rejected by the executor until createExecutor
        // installs a new one.
        if (executor != null)
            executor.shutdown();
    }

    private static String taskKey(Object task) {
        String result = null;
        if (task != null) {
            try {
                Class taskType = task.getClass();
                String taskTypeName = taskType.getName();
                // For a task that does not override toString, the key is the class name, then '#',
                // then the default toString of class name, '@' and hex hash code, so separate
                // instances usually get separate keys. If toString throws, the key is null, which
                // WeakHashMap accepts.
                result = String.format("%s#%s", taskTypeName, task.toString());
            } catch (Exception ignore) {
            }
        }
        return result;
    }
}
