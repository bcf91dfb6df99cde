/*
 * Treats two items as the same chat when both id and type match.
 */
package app.chat.list;

import java.io.Serializable;

abstract class ChatKeyUtil implements Message2, Serializable {
    public static boolean isSameChat(Message2 a, Message2 b) {
        return a.getChatId() == b.getChatId() && a.getChatType() == b.getChatType();
    }
}
