/*
 * Stores the four MediaPlayer2 callbacks and gives subclasses notify methods that invoke a
 * callback only when one is set. The setters are final, so every subclass keeps its listeners
 * here, and ExoMediaPlayer raises all its events through these notify methods. reset drops all
 * four, after which every notification is silently skipped until listeners are registered again.
 */
package media.player;

public abstract class AbstractMediaPlayer implements MediaPlayer2 {
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;

    @Override
    public final void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public final void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    protected final void notifyCompletion() {
        if (completionListener != null)
            completionListener.onCompletion(this);
    }

    /**
     * Returns false when no listener is set, otherwise the listener's own answer, so callers can
     * tell whether the event was handled; notifyError behaves the same way.
     */
    protected final boolean notifyInfo(int i, int j) {
        return infoListener != null && infoListener.onInfo(this, i, j);
    }

    protected final boolean notifyError(int w, int h) {
        return errorListener != null && errorListener.onError(this, w, h);
    }

    protected final void notifyPrepared() {
        if (preparedListener != null)
            preparedListener.onPrepared(this);
    }

    protected final void onVideoSizeChanged(int width, int height, int a, int b) {
    }

    /**
     * ExoMediaPlayer.release calls this last, so a released player must have its listeners set
     * again before reuse.
     */
    public void reset() {
        preparedListener = null;
        completionListener = null;
        infoListener = null;
        errorListener = null;
    }

}
