/*
 * Specializes ChatHistoryLoader for one-to-one chats: the chat type is fixed to kSingleChat and
 * the other arguments are passed through unchanged.
 */
package app.chat.list;

import android.content.Context;

import app.chat.callback.ChatListener;

public class SingleChatLocalMessage extends ChatHistoryLoader {

    public SingleChatLocalMessage(Context context, long peerId, ChatListener listener, boolean hasMore) {
        super(context, peerId, ChatType.kSingleChat, listener, hasMore);
    }
}
