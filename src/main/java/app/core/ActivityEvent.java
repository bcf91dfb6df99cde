/*
 * Enum of activity-level events, holding the single constant kDestroyAllActivities.
 */
package app.core;

public enum ActivityEvent {
    kDestroyAllActivities
}
