package reading.session;

/** Posted when the app goes to the background. */
public class SessionStop {
}
