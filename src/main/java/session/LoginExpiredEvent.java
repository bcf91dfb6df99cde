package session;

/** Posted when a web page reports that the login has expired. */
public class LoginExpiredEvent {
}
