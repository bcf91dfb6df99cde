/*
 * Chat list item for a one-to-one chat. Its icon and title come from the peer's profile in
 * MemberInfoManager, looked up by chat id, because in single chats ChatMessage makes the chat id
 * and the peer id equal.
 */
package app.chat.list;

import android.content.Context;

import image.ImageSource2;
import image.UserInfo;

import org.json.JSONObject;

public class SingleChatRemoteMessage extends ChatItem {
    public SingleChatRemoteMessage(Context context, ChatMessage chatMessage) {
        super(context, chatMessage);
    }

    public SingleChatRemoteMessage(JSONObject json) {
        super(ChatType.kSingleChat, json);
    }

    @Override
    public ImageSource2 getIcon(Context context) {
        // While the profile is still being fetched, getMember returns a placeholder holding only
        // the id, so the avatar and title show that placeholder until the fetch completes.
        UserInfo peerUser = MemberInfoManager.getInstance().getMember(chatId);
        return peerUser.loadAvatar(context);
    }

    @Override
    public String getTitle(Context context) {
        return MemberInfoManager.getInstance().getMember(chatId).getDisplayName();
    }
}
