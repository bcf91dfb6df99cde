package events;

/** A crash. */
public class CrashEvent extends ReportEvent {
    @Override
    public EventType getEventType() {
        return EventType.CRASH;
    }
}
