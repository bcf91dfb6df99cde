package session;

/** Posted when a payment has succeeded. */
public class PaySuccessEvent {
}
