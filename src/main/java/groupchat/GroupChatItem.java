/*
 * A chat-list row pinned to the top that stands for one join application. It shows the applying
 * group's icon under a fixed title string taken from the app's string resources.
 */
package groupchat;

import android.content.Context;

import app.chat.list.ChatItem;

import image.ImageSource2;

import strings.StringIds;

public class GroupChatItem extends ChatItem {
    private GroupApplyMessage message;

    public GroupChatItem(GroupApplyMessage message){
        super(message);
        this.message = message;
        this.top = true;
    }


    @Override
    public ImageSource2 getIcon(Context context) {
        return message.getGroup().getIcon(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringIds.groupApplyTitle);
    }
}
