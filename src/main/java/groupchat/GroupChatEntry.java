/*
 * A chat-list row for a group chat whose icon and title come from the profile GroupManager holds
 * for chatId. When no profile is cached yet, it starts a fetch.
 */
package groupchat;

import android.content.Context;

import app.chat.list.ChatItem;
import app.chat.list.ChatMessage;
import app.chat.list.ChatType;

import group.GroupInfo;

import image.ImageSource2;

import org.json.JSONObject;

public class GroupChatEntry extends ChatItem {

    public GroupChatEntry(Context context, ChatMessage message) {
        super(context, message);
    }

    public GroupChatEntry(JSONObject js){
        super(ChatType.kGroupChat, js);
    }

    @Override
    public ImageSource2 getIcon(Context context) {
        GroupInfo group = GroupManager.getInstance().getGroup(chatId);
        // An id of 0 is taken to mean the profile is not cached. The fetch is silent, and
        // GroupManager ignores repeat requests while one is pending.
        if (group.getGroupId() == 0){
            GroupManager.getInstance().fetchGroupProfile(chatId, false);
        }
        return group.getIcon(context);
    }

    @Override
    public String getTitle(Context context) {
        GroupInfo group = GroupManager.getInstance().getGroup(chatId);
        if (group.getGroupId() == 0){
            GroupManager.getInstance().fetchGroupProfile(chatId, false);
        }
        return group.getTitle();
    }
}
