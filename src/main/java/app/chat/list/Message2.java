/*
 * Minimal view of a message: the chat kind and the chat id it belongs to.
 */
package app.chat.list;

public interface Message2 {
    ChatType getChatType();
    long getChatId();
}
