/*
 * Lists four player states, kIdle through kPause, with no transition logic.
 */
package app.webview3;

public enum PlayerState {
    kIdle, kPreparing, kPlaying, kPause
}
