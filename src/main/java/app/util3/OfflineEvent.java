package app.util3;

/**
 * A general EventBus event that carries only a type (one constant of the sender's own event
 * enum, e.g. LoginState.kLoggedOut or AuthFailType.kEventAuthFail). Subscribers compare
 * getType() with the constant they react to.
 */
public class OfflineEvent {

    private final Object type;

    private String sender;

    private Object data;

    public OfflineEvent(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    /** Simple name of the class that posted the event. */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /** Payload of the event, e.g. the WeChat pay response for WeiXinPayEvent.kWeiXinPayReturn. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
