/*
 * Loads the chat history for a group conversation. The shorter constructor fills in the group chat
 * type, while the longer one lets callers pass a different type to the same loader.
 */
package groupchat;

import android.content.Context;

import app.chat.list.ChatHistoryLoader;
import app.chat.list.ChatType;

import app.chat.callback.ChatListener;

public class GroupChatSession extends ChatHistoryLoader {


    public GroupChatSession(Context context, long chatId, ChatListener listener, boolean bold) {
        this(context, chatId, ChatType.kGroupChat, listener, bold);
    }

    public GroupChatSession(Context context, long chatId, ChatType chatType, ChatListener listener, boolean bold) {
        super(context, chatId, chatType, listener, bold);
    }


}
