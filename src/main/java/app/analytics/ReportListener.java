/*
 * Receives error and success events keyed by group, name and tag.
 */
package app.analytics;

public interface ReportListener {
	public void recordError(String group, String name, String tag);
	public void recordSuccess(String group, String name, String tag);
}
