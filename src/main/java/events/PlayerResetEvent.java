package events;

/** Posted when the player is reset; the pane and the playing id are cleared. */
public class PlayerResetEvent {
}
