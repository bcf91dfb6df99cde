package events;

/** Posted when playback stops; the player pane closes its menus. */
public class PlaybackStopEvent {
}
