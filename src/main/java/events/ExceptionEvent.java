package events;

/** An exception. */
public class ExceptionEvent extends ReportEvent {
    @Override
    public EventType getEventType() {
        return EventType.EXCEPTION;
    }
}
