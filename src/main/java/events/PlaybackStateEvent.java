package events;

import com.alvevel.yueduying.mrd.model.LoopMode;

/**
 * The play-list state of the player pane, posted on the EventBus whenever the playing item
 * changes. The same object is kept by the controller and the player, which move the index on
 * and post it again. Callers use several names for the same three numbers: the current index
 * (also "position", "to", "play index"), the previous one ("last", "from") and the list size
 * ("count", "total").
 */
public class PlaybackStateEvent {

    private int currentIndex;
    private int lastIndex;
    private int size;
    private boolean next;
    private boolean previous;
    private LoopMode loopMode;
    private boolean playing;
    private boolean autoPlay;
    private boolean fromUser;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    public void setCurrentPosition(int position) {
        this.currentIndex = position;
    }

    public int getPosition() {
        return currentIndex;
    }

    public void setTo(int to) {
        this.currentIndex = to;
    }

    public void setPlayIndex(int playIndex) {
        this.currentIndex = playIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getLastPosition() {
        return lastIndex;
    }

    public void setLastPosition(int lastPosition) {
        this.lastIndex = lastPosition;
    }

    public void setFrom(int from) {
        this.lastIndex = from;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return size;
    }

    public void setCount(int count) {
        this.size = count;
    }

    public void setTotal(int total) {
        this.size = total;
    }

    public boolean isNext() {
        return next;
    }

    public void setNextDirection(boolean next) {
        this.next = next;
    }

    public boolean isPrevious() {
        return previous;
    }

    public void setPrevDirection(boolean previous) {
        this.previous = previous;
    }

    public LoopMode getLoopMode() {
        return loopMode;
    }

    public void setLoopMode(LoopMode loopMode) {
        this.loopMode = loopMode;
    }

    /** True once playback of the list has been started (it stays true while paused). */
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public void setFromUser(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
