/*
 * Runs work off the main thread on one static pool whose waiting queue is ordered by priority,
 * then hands completion back to the Android main thread. Each instance wraps its doInBackground
 * and onPostExecute pair in a single prioritized future when it is constructed. execute submits
 * that future to the shared executor, and cancel forwards to it. All instances share the same
 * executor, queue and thread counter.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.util3.Logger;

public abstract class BackgroundTask {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core threads stay between 2 and 4. With 8 CPUs, min(7, 4) gives 4; with 1 CPU, min(0, 4)
     * gives 0, which is raised to 2.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With 8 CPUs this allows up to 17 threads. Threads above the core count exit after 30 idle
     * seconds, per the keep-alive passed below.
     */
    private static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter is shared by the whole pool, so threads are named network-threadpool1,
            // network-threadpool2 and so on.
            return new Thread(runnable, "network-threadpool" + this.threadNumber.getAndIncrement());
        }
    };
    // Higher priority tasks are taken first
    public static PriorityBlockingQueue TASK_QUEUE = new PriorityBlockingQueue(64, new Comparator() {
        @Override
        public int compare(Object first, Object second) {
            int priority2 = 0;
            // Queued objects that do not implement Prioritized count as priority 0.
            int priority1 = Prioritized.class.isAssignableFrom(first.getClass()) ? ((Prioritized) first).getPriority() : 0;
            if (Prioritized.class.isAssignableFrom(second.getClass())) {
                priority2 = ((Prioritized) second).getPriority();
            }
            Logger.debug("priority1 " + priority1);
            Logger.debug("priority2 " + priority2);
            // Returning -1 when the first is larger puts it at the head of the queue. For
            // priorities 5 and 2 the result is -1, so the 5 task runs before the 2 task; equal
            // priorities compare as 0 and have no set order.
            if (priority1 < priority2) {
                return 1;
            }
            return priority1 == priority2 ? 0 : -1;
        }
    });
    private static ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30L, TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);
    private PriorityFutureTask task;

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public BackgroundTask() {
        // Default priority 0 ranks the same as queued work that is not Prioritized.
        createTask(0);
    }

    public BackgroundTask(int priority) {
        createTask(priority);
    }

    private void createTask(int priority) {
        this.task = new PriorityFutureTask(new Callable() {
            @Override
            public Object call() {
                // Runs on a pool thread. If it throws, the main-thread post below is never
                // reached.
                BackgroundTask.this.doInBackground();
                // Posting to the main looper makes onPostExecute run on the UI thread, and only
                // after doInBackground has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundTask.this.onPostExecute();
                    }
                });
                return null;
            }
        }, priority);
    }

    public void cancel() {
        this.task.cancel(true);
    }

    public void execute() {
        EXECUTOR.execute(this.task);
    }

    protected abstract void doInBackground();

    protected abstract void onPostExecute();
}
