package reading.session;

/** Posted when a playing screen comes back to the front: the media notification goes away. */
public class SessionEvent {
}
