// Stand-in for androidx.media3.exoplayer.analytics.AnalyticsListener (media3 is not served by the
// registry): no callbacks are made.
package androidx.media3.exoplayer.analytics;

public interface AnalyticsListener {
}
