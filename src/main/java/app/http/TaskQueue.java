/*
 * Limits how many AppInterceptor tasks run at once and keeps the rest in two first-in-first-out
 * waiting lists, with the priority list served first. enqueue starts a task at once if a slot is
 * free. release frees a running task's slot and starts the next waiting task. cancel removes only
 * tasks that have not started.
 */
package app.http;

import java.util.HashSet;
import java.util.LinkedList;

public abstract class TaskQueue {
    private final LinkedList pendingTasks;
    private final LinkedList priorityTasks;
    private final int maxConcurrent;
    private final HashSet runningTasks;

    public TaskQueue(int maxConcurrent) {
        this.pendingTasks = new LinkedList();
        this.priorityTasks = new LinkedList();
        this.maxConcurrent = maxConcurrent;
        this.runningTasks = new HashSet(maxConcurrent);
    }

    /**
     * The queue is attached to the task before it can run. Example with maxConcurrent 2: the first
     * two tasks start at once, and a third waits in priorityTasks or pendingTasks depending on the
     * flag.
     */
    public void enqueue(AppInterceptor task, boolean priority) {
        task.setQueue(this);
        if (this.runningTasks.size() < this.maxConcurrent) {
            this.runningTasks.add(task);
            task.execute();
        } else if (priority) {
            this.priorityTasks.add(task);
        } else {
            this.pendingTasks.add(task);
        }
    }

    public void release(AppInterceptor task) {
        // Acts only when the task was counted as running, so a repeat release cannot start extra
        // tasks.
        if (this.runningTasks.remove(task)) {
            Object next = null;
            if (next == null && !this.priorityTasks.isEmpty()) {
                next = (AppInterceptor)this.priorityTasks.removeFirst();
            }

            if (next == null && !this.pendingTasks.isEmpty()) {
                next = (AppInterceptor)this.pendingTasks.removeFirst();
            }

            if (next != null) {
                this.runningTasks.add((AppInterceptor) next);
                ((AppInterceptor) next).execute();
            }
        }

    }

    /**
     * Returns false for a task that is running or unknown; running tasks are not stopped.
     */
    public boolean cancel(AppInterceptor task) {
        return this.pendingTasks.remove(task) || this.priorityTasks.remove(task);
    }
}
