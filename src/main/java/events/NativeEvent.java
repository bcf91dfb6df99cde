package events;

/** A native event on a page; same fields as a page event. */
public class NativeEvent extends NativePageEvent {
    @Override
    public EventType getEventType() {
        return EventType.NATIVE;
    }
}
