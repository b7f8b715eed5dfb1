/*
 * Marks schedulers that can be stopped; Schedulers2 shuts down only those.
 */
package com.solnorix.scheduler;

interface Shutdownable {
    /**
     * 关闭（shutdown）.
     */
    void shutdown();
}
