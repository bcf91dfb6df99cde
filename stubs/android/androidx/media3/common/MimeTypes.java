// Stand-in for androidx.media3.common.MimeTypes (media3 is not served by the registry): only
// normalizeMimeType, which lower-cases and maps the legacy aliases media3 maps.
package androidx.media3.common;

import java.util.Locale;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static String normalizeMimeType(String mimeType) {
        if (mimeType == null) return null;
        mimeType = mimeType.toLowerCase(Locale.US);
        switch (mimeType) {
            case "audio/x-flac": return "audio/flac";
            case "audio/mp3": return "audio/mpeg";
            case "audio/x-wav": return "audio/wav";
            default: return mimeType;
        }
    }
}
