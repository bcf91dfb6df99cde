package event;

/** Posted when a lecture starts playing from the course list: an index, a status and extra data. */
public class PlayingStatusEvent {

    private final int index;
    private final int status;
    private final Object data;

    public PlayingStatusEvent(int index, int status, Object data) {
        this.index = index;
        this.status = status;
        this.data = data;
    }
}
