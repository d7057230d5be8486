/*
 * Keeps one lazily created instance that hands out a two-thread executor and a two-thread
 * scheduled executor, each rebuilt once the previous one has been shut down; a static helper shuts
 * down a given executor with a bounded wait.
 */
package com.appsflyer;

import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AFExecutor {
    private static AFExecutor c;
    Executor a;
    ScheduledExecutorService b;

    private AFExecutor() {
    }

    public static AFExecutor a() {
        if (c == null) {
            c = new AFExecutor();
        }
        return c;
    }

    public final Executor b() {
        // A pool that is shut down, terminating or terminated cannot take tasks, so it is
        // replaced; once set, an Executor of any other type is returned unchanged.
        if (this.a == null || ((this.a instanceof ThreadPoolExecutor) && (((ThreadPoolExecutor) this.a).isShutdown() || ((ThreadPoolExecutor) this.a).isTerminated() || ((ThreadPoolExecutor) this.a).isTerminating()))) {
            if (Build.VERSION.SDK_INT < 11) {
                // a new single-thread executor each time; it is not kept
                return Executors.newSingleThreadExecutor();
            }
            this.a = Executors.newFixedThreadPool(2);
        }
        return this.a;
    }

    final ScheduledThreadPoolExecutor c() {
        // Only a pool that has been shut down or has terminated is replaced, so tasks that shut
        // down the pool after one run get a fresh pool on the next call.
        if (this.b == null || this.b.isShutdown() || this.b.isTerminated()) {
            this.b = Executors.newScheduledThreadPool(2);
        }
        return (ScheduledThreadPoolExecutor) this.b;
    }

    static void a(ExecutorService executorService) {
        try {
            AFLogger.afDebugLog("shut downing executor ...");
            executorService.shutdown();
            // Waits at most ten seconds; on a timeout or an interrupt, the shutdownNow in finally
            // interrupts whatever is still running.
            executorService.awaitTermination(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            AFLogger.afDebugLog("InterruptedException!!!");
        } finally {
            if (!executorService.isTerminated()) {
                AFLogger.afDebugLog("killing non-finished tasks");
            }
            executorService.shutdownNow();
        }
    }
}
