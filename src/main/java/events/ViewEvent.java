package events;

/** A view event. */
public class ViewEvent extends ReportEvent {
    @Override
    public EventType getEventType() {
        return EventType.VIEW;
    }
}
