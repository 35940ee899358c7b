/*
 * Queues Runnables on a fixed pool of three threads per instance; extra tasks wait in the pool's
 * queue until a thread is free.
 */
package com.alvatro.business.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work off the main thread on a small pool. */
public class TaskExecutor {
    final ExecutorService pool = Executors.newFixedThreadPool(3);

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
