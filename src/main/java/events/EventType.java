package events;

/** The kind of a reported event; its value is the event_type sent with the event. */
public class EventType {
    public static final EventType NATIVE_PAGE = new EventType(1);
    public static final EventType NATIVE = new EventType(2);
    public static final EventType STARTUP = new EventType(3);
    public static final EventType VIEW = new EventType(4);
    public static final EventType EXCEPTION = new EventType(5);
    public static final EventType CRASH = new EventType(7);

    private final int value;

    public EventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
