package events;

/** How an event was tracked; the value is sent as auto_track. */
public enum EventCategory {
    /** a point set by hand in the code */
    MANUALPOINT(0);

    private final int value;

    EventCategory(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
