/*
 * Mutable holder for a single text string that setText overwrites.
 */
package reading.session;

public final class TextState {
    private String text = "";

    public final void setText(String text) {
        this.text = text;
    }
}
