// Stand-in for androidx.media3.exoplayer.util.EventLogger (media3 is not served by the registry):
// logs nothing. (The real constructor takes a MappingTrackSelector, a superclass of DefaultTrackSelector.)
package androidx.media3.exoplayer.util;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

public class EventLogger implements AnalyticsListener {
    public EventLogger() {
    }

    public EventLogger(DefaultTrackSelector trackSelector) {
    }
}
