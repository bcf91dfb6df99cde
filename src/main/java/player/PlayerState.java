/*
 * Names the playback lifecycle states used by VideoPlayer, each carrying a fixed integer code.
 */
package player;

public enum PlayerState {
    IDEL(0),
    END(1),
    ERROR(-1),
    INITIALIZED(10),
    PREPARIING(11),
    PREPARED(12),
    STRARED(13),
    PAUSED(14),
    STOPPED(15),
    PLAYBACKCOMPLETED(16);

    private int code;

    PlayerState(int code) {
        this.code = code;
    }
}
