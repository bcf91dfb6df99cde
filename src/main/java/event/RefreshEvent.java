package event;

/** Asks the play lists to reload. */
public class RefreshEvent {
}
