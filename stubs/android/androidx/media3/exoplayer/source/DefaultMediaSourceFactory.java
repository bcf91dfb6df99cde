// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (media3 is not served by
// the registry): accepted and ignored, MediaPlayer opens the URI itself.
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;

public final class DefaultMediaSourceFactory {
    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
    }

    public DefaultMediaSourceFactory setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy) {
        return this;
    }
}
