package app.http;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that BackgroundTask's priority queue orders by its priority.
 */
public class PriorityFutureTask extends FutureTask implements Prioritized {
    private final int priority;

    public PriorityFutureTask(Callable callable, int priority) {
        super(callable);
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }
}
