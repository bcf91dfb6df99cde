package app.chat.callback;

/**
 * Listener handed to a chat's history loader by the chat screen.
 */
public interface ChatListener {
}
