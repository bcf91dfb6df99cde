// Stand-in for androidx.media3.common.Metadata (media3 is not served by the registry): only the
// Entry interface, with the member the app's entries override.
package androidx.media3.common;

public final class Metadata {
    public interface Entry {
        default void populateMediaMetadata(MediaMetadata.Builder builder) {
        }
    }
}
