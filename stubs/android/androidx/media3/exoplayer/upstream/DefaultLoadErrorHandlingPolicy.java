// Stand-in for androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy (media3 is not
// served by the registry): keeps the retry count only.
package androidx.media3.exoplayer.upstream;

public class DefaultLoadErrorHandlingPolicy {
    public static final int DEFAULT_MIN_LOADABLE_RETRY_COUNT = 3;
    private final int minimumLoadableRetryCount;

    public DefaultLoadErrorHandlingPolicy() {
        this(DEFAULT_MIN_LOADABLE_RETRY_COUNT);
    }

    public DefaultLoadErrorHandlingPolicy(int minimumLoadableRetryCount) {
        this.minimumLoadableRetryCount = minimumLoadableRetryCount;
    }

    public int getMinimumLoadableRetryCount(int dataType) {
        return minimumLoadableRetryCount;
    }
}
