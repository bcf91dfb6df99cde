package event;

/** Posted when the empty play list is clicked. */
public class EmptyClickEvent {
}
