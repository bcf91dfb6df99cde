package events;

/** The app started. */
public class StartupEvent extends ReportEvent {
    @Override
    public EventType getEventType() {
        return EventType.STARTUP;
    }
}
