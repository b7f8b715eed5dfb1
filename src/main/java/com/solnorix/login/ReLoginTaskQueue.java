/*
 * Buffers BaseTasks for relogin and hands them to ReLoginController. enqueue sends a task straight
 * to the controller while a relogin is running, and otherwise parks it. flushQueue moves the
 * parked tasks over once blockingTasks is empty.
 */
package com.solnorix.login;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.login.relogin.ReLoginController;

import java.util.Vector;

@Deprecated
public class ReLoginTaskQueue {
    private static final ReLoginTaskQueue instance = new ReLoginTaskQueue();

    private Vector<BaseTask> blockingTasks = new Vector<>();
    private Vector<BaseTask> queuedTasks = new Vector<>();

    private ReLoginTaskQueue() {}

    public static ReLoginTaskQueue getInstance() {
        return instance;
    }


    public synchronized void enqueue(BaseTask task) {
        if(ReLoginController.getInstance().isRelogging()) {
            // 直接入队
            ReLoginController.getInstance().enqueue(task);
        } else {
            // 放到queuedTask里
            queuedTasks.add(task);
        }

        flushQueue();
    }

    private void flushQueue() {
        // Moving every parked task and then calling flushPending once keeps the tasks in their
        // enqueue order.
        if(blockingTasks.size() == 0 && queuedTasks.size() != 0) {
            // 入队到ReLoginController
            for (BaseTask t : queuedTasks) {
                ReLoginController.getInstance().enqueue(t);
            }

            queuedTasks.clear();
            ReLoginController.getInstance().flushPending();
        }
    }

    /**
     * Empties both lists without touching ReLoginController.
     */
    public void clearQueues(){
        blockingTasks.clear();
        queuedTasks.clear();
    }

}
