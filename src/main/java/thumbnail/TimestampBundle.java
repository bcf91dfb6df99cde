package thumbnail;

import metadata.a_2;

public final class TimestampBundle extends a_2 {

    public TimestampBundle(
            long photoStartPosition,
            long photoSize,
            long photoPresentationTimestampUs,
            long videoStartPosition,
            long videoSize) {
        // Forwards all five values unchanged and in the same order to the superclass.
        super(
                photoStartPosition,
                photoSize,
                photoPresentationTimestampUs,
                videoStartPosition,
                videoSize);
    }
}
