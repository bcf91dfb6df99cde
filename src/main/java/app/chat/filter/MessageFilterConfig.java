package app.chat.filter;

import app.account.Account;
import app.chat.list.ChatMessage;
import app.chat.list.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decides which notice messages (follows, likes, comments...) the chat list shows. The app gives
 * the rule as a MessageFilter; messages of its types are gathered into one notice entry, whose
 * last message and unread count are kept here.
 */
public class MessageFilterConfig {

    public interface MessageFilter {
        boolean isAllowedType(MessageType type);

        /**
         * body is the message content parsed as JSON, empty when the content is not JSON.
         */
        boolean isAllowed(ChatMessage message, JSONObject body);
    }

    private static volatile MessageFilterConfig instance;

    private MessageFilter filter;
    private ChatMessage noticeMessage;
    private int unreadCount;

    public static MessageFilterConfig getInstance() {
        if (instance == null) {
            synchronized (MessageFilterConfig.class) {
                if (instance == null) {
                    instance = new MessageFilterConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The account is not read; the notice state lives only in memory.
     */
    public void init(Account account, MessageFilter filter) {
        this.filter = filter;
        noticeMessage = null;
        unreadCount = 0;
    }

    /**
     * Messages of these types do not open chats of their own but go to the notice entry.
     */
    public boolean shouldFilter(MessageType type) {
        return filter != null && filter.isAllowedType(type);
    }

    public boolean isNoticeType(MessageType type) {
        return shouldFilter(type);
    }

    /**
     * True when the message passes the app's rule and is shown in the notice entry.
     */
    public boolean isFiltered(ChatMessage message) {
        if (message == null || filter == null) {
            return false;
        }
        JSONObject body;
        try {
            body = new JSONObject(message.getContent());
        } catch (JSONException | NullPointerException e) {
            body = new JSONObject();
        }
        return filter.isAllowed(message, body);
    }

    /**
     * Takes a notice-type message: one that passes the rule becomes the notice entry's last
     * message and counts as unread; others are dropped. Returns false for other messages.
     */
    public boolean onNewMessage(ChatMessage message) {
        if (!shouldFilter(message.getMsgType())) {
            return false;
        }
        if (isFiltered(message)) {
            noticeMessage = message;
            unreadCount++;
        }
        return true;
    }

    public ChatMessage getNoticeMessage() {
        return noticeMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
