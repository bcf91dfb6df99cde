package app.util3;

/**
 * A general EventBus event that carries only a type (one constant of the sender's own event
 * enum, e.g. LoginState.kLoggedOut or AuthFailType.kEventAuthFail). Subscribers compare
 * getType() with the constant they react to.
 */
public class OfflineEvent {

    private final Object type;

    public OfflineEvent(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }
}
