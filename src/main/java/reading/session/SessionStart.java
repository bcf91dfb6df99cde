package reading.session;

/** Posted when the app comes to the foreground. */
public class SessionStart {
}
