package app.update;

/**
 * Shared switches of the lesson players: whether interaction points are on (the user's
 * "interaction" setting), whether a screen is checking (passive listening is open, so points
 * don't fire), and whether the drag-seek notice was already shown.
 */
public final class SwitchState {
    public static final SwitchState INSTANCE = new SwitchState();
    /** The same instance, under the name Kotlin-style callers use. */
    public static final SwitchState Companion = INSTANCE;

    private volatile boolean defaultOn = true;
    private volatile boolean checking;
    private volatile boolean forced;

    private SwitchState() {
    }

    public boolean isDefaultOn() {
        return defaultOn;
    }

    public void setDefaultOn(boolean defaultOn) {
        this.defaultOn = defaultOn;
    }

    /** The stored user-interaction setting; the same flag as isDefaultOn. */
    public void setUserInteraction(boolean on) {
        this.defaultOn = on;
    }

    public boolean isChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
