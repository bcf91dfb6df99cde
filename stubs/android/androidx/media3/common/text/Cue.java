// Stand-in for androidx.media3.common.text.Cue (media3 is not served by the registry): text only.
package androidx.media3.common.text;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
