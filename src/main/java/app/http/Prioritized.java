/*
 * Exposes an integer priority; BackgroundTask's queue runs larger values first.
 */
package app.http;

public interface Prioritized {
    int getPriority();
}
