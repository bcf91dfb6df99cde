package session;

/** Posted when the app session is paused. */
public class SessionPauseEvent {
}
