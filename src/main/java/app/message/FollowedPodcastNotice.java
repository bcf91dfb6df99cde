/*
 * A pinned chat-list notice item that wraps one ChatMessage; that message's type and filtered
 * state decide the item's content, title, icon and unread count. The Context constructor builds a
 * placeholder with a fixed chat id. The JSON constructor restores the message from the "message"
 * key, and toJson writes it back under the same key. updateFrom swaps in a new message, lets the
 * superclass update, then rebuilds the content text from the message body's JSON and saves the
 * item.
 */
package app.message;

import android.content.Context;

import res.Drawables;
import res.Strings;

import app.chat.list.ChatItem;
import app.chat.list.ChatMessage;
import app.chat.list.ChatType;
import app.chat.list.MessageType;

import app.chat.filter.MessageFilterConfig;

import image.ImageSource2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice item for followed-podcast messages.
 */
public class FollowedPodcastNotice extends ChatItem {
    /**
     * getIcon, getTitle, getIconRes and toJson dereference this without a null check, so every
     * constructor must leave it set.
     */
    private ChatMessage message;

    public FollowedPodcastNotice(Context context) {
        super();
        // This is a fixed negative id, so every item built this way shares one chat id that does
        // not come from any message.
        this.chatId = -10001;
        chatType = ChatType.kNotice;
        status = MessageType.kFollowedPodcastMessage;
        content = context.getResources().getString(Strings.followedPodcastContent);
        top = true;
        this.message = new ChatMessage(chatType, status.getCode());
    }

    public FollowedPodcastNotice(JSONObject jsonObject) {
        super(ChatType.kNotice, jsonObject);
        // Reads back the nested object that toJson writes; optJSONObject returns null when the
        // "message" key is absent.
        this.message = new ChatMessage(getChatType()).fromJson(jsonObject.optJSONObject("message"));
    }

    public FollowedPodcastNotice(Context context, ChatMessage message) {
        super(context, message);
        this.chatType = ChatType.kNotice;
        this.message = message;
    }

    @Override
    public void updateFrom(Context context, ChatMessage message) {
        // The new message is stored before super.updateFrom runs, so any overridden method the
        // superclass calls sees it.
        this.message = message;
        super.updateFrom(context, message);
        // The prefix is the peer's name plus a colon, or empty when the name is null. For example,
        // name "Host" and title "Ep5" give "Host:Ep5". A null peer user throws here.
        String host = (this.message.getPeerUser().getName() == null ? "" : (this.message.getPeerUser().getName() + ":"));
        // Filtered messages use the body's "content" field. Other messages change the content only
        // when they are followed-podcast messages, and then use "title". If the body is not a JSON
        // object, the exception is swallowed and the content keeps whatever super.updateFrom left.
        if (MessageFilterConfig.getInstance().isFiltered(message)) {
            try {
                JSONObject jsonContent = new JSONObject(this.message.getContent());
                this.content = host + jsonContent.optString("content");
            } catch (JSONException e) {
            }
        } else {
            if (message.getMsgType() == MessageType.kFollowedPodcastMessage) {
                try {
                    JSONObject jsonContent = new JSONObject(this.message.getContent());
                    this.content = host + jsonContent.optString("title");
                } catch (JSONException e) {
                }
            }
        }
        // Saved after the content is rebuilt, so the stored row holds the final text.
        saveToDb(context);
    }

    private ImageSource2 loadIcon(Context context) {
        // Shows the peer's avatar only while there are unread items. With no unread count or no
        // peer user, no image is returned.
        if (message != null && message.getPeerUser() != null && getUnreadCount() > 0) {
            return message.getPeerUser().loadAvatar(context);
        }
        return null;
    }

    @Override
    public ImageSource2 getIcon(Context context) {
        if (message.getMsgType() == MessageType.kFollowedPodcastMessage) {
            return loadIcon(context);
        } else {
            return null;
        }
    }

    @Override
    public String getTitle(Context context) {
        // Followed-podcast messages get the fixed title. Otherwise, filtered messages get the
        // filtered title and all other messages show the peer's name.
        if (message.getMsgType() == MessageType.kFollowedPodcastMessage) {
            return context.getString(Strings.followedPodcastTitle);
        } else {
            if (MessageFilterConfig.getInstance().isFiltered(message)) {
                return context.getString(Strings.filteredMessageTitle);
            } else {
                return message.getPeerUser().getName();
            }
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("message", message.toJson());
        return jsonObject;
    }

    public int getIconRes() {
        if (message.getMsgType() == MessageType.kFollowedPodcastMessage) {
            return Drawables.followedPodcastIcon;
        } else {
            return Drawables.noticeIcon;
        }
    }

    @Override
    public int getUnreadCount() {
        // For filtered messages this reports the filter config's shared unread count instead of
        // this item's own count.
        if (MessageFilterConfig.getInstance().isFiltered(message)) {
            return MessageFilterConfig.getInstance().getUnreadCount();
        } else {
            return super.getUnreadCount();
        }
    }
}
