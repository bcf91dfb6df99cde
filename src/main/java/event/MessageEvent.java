package event;

/** Asks the web screen to bind its page-cache listener again. */
public class MessageEvent {
}
