package events;

/** An event of any other type, carrying the raw type number. */
public class TypedEvent extends ReportEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public EventType getEventType() {
        return new EventType(type);
    }
}
