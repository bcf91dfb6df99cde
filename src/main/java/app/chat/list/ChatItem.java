/*
 * Base model for one entry in the chat list: the chat key, preview text, unread count, last
 * message time, pin and draft state. It converts to and from JSON for storage through
 * ChatInfoTable, and fromJson picks a concrete subclass by type code. A new message refreshes the
 * preview through updateFrom, which the message constructor also calls. Ordering uses getSortTime,
 * which combines the last message time with the pin time when pinned and the draft time when a
 * draft exists, newest first.
 */
package app.chat.list;

import android.content.Context;

import java.io.Serializable;

import app.message.FollowedPodcastNotice;
import app.account.AccountImpl;
import app.chat.store.ChatInfoTable;
import app.util3.Logger;
import app.util3.ScreenUtils;

import groupchat.GroupApplyMessage;
import groupchat.GroupApplyMessageManager;
import groupchat.GroupChatEntry;

import image.ImageSource2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话项基类
 */
public abstract class ChatItem implements Message2, Serializable, Comparable {

    protected ChatType chatType;
    protected long chatId;
    protected String content;
    protected int unreadCount;
    private long lastTime;
    /**
     * Set to the latest message's server id and stored as si; getSortIndex returns it, but
     * getSortTime does not use it.
     */
    private long sortTime;
    /**
     * Sender prefix for the preview: a name followed by a colon, or empty.
     */
    private String peerName;
    protected boolean top;
    /**
     * Time of the last setTop call, for pinning and unpinning alike.
     */
    private long topTime;
    private String draft;
    private long draftTime;

    protected MessageType status = MessageType.kUnknown;

    /**
     * Taken from the message's hasSound flag; toJson does not store it.
     */
    private boolean hasNotice;

    private boolean atMention = false;

    /**
     * Returns null for any type other than single, group and notice, so callers must handle null.
     */
    public static ChatItem fromJson(JSONObject json) {
        ChatType chatType = ChatType.fromCode(json.optInt("type"));
        switch (chatType) {
            case kSingleChat:
                return new SingleChatRemoteMessage(json);
            case kGroupChat:
                return new GroupChatEntry(json);
            case kNotice:
                return new FollowedPodcastNotice(json);
            default:
                Logger.warn("unhandled chatType: " + chatType);
                return null;
        }
    }

    protected ChatItem() {
    }

    public abstract String getTitle(Context context);

    @Override
    public long getChatId() {
        return chatId;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public int compareTo(Object obj) {
        return compareByTime((ChatItem) obj);
    }

    /**
     * Descending by getSortTime: an item with sort time 200 gets -1 against one with 150 and comes
     * first. Equal times return 0, so a stable sort keeps their current order.
     */
    public int compareByTime(ChatItem other) {
        if (getSortTime() == other.getSortTime()) {
            return 0;
        } else if (getSortTime() > other.getSortTime()) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * An empty string counts as no draft, and the JSON constructor defaults a missing draft to an
     * empty string.
     */
    public boolean hasDraft() {
        return draft != null && draft.length() > 0;
    }

    public abstract ImageSource2 getIcon(Context context);

    /**
     * 判断消息是否作为提示消息
     */
    public boolean isNoticeMessage(ChatMessage message) {
        return message.getMsgType() == MessageType.kTip || message.getMsgType() == MessageType.kPkTips
                || message.getMsgType() == MessageType.kShellRedPagerNotice;
    }

    public boolean isTop() {
        return top;
    }

    public long getLastTime() {
        return lastTime;
    }

    public MessageType getStatus() {
        return status;
    }

    /**
     * Example: lastTime 1000, pinned at 1500, draft at 1200 gives max(1000, 1500) = 1500, then
     * max(1200, 1500) = 1500; unpinned it gives 1200. topTime is ignored unless pinned.
     */
    public long getSortTime() {
        long defTime = lastTime;
        if (top) {
            defTime = Math.max(lastTime, topTime);
        }
        return hasDraft() ? Math.max(draftTime, defTime) : defTime;
    }

    /**
     * Passes chatId, getSortTime() and the JSON to ChatInfoTable; if building the JSON fails, the
     * error is printed and nothing is written.
     */
    public void saveToDb(Context context) {
        JSONObject json;
        try {
            json = toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ChatInfoTable.saveChatInfo(context, chatId, getSortTime(), json);
    }

    public long getSortIndex() {
        return sortTime;
    }

    /**
     * The time is recorded on pin and unpin alike, so pinning again lifts the item by getSortTime.
     */
    public void setTop(boolean top) {
        this.top = top;
        this.topTime = System.currentTimeMillis();
    }

    /**
     * Key names must match those read by the JSON constructor; status is written only when
     * non-null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", chatId);
        json.put("type", chatType.getCode());
        json.put("content", content);
        json.put("umc", unreadCount);
        json.put("lt", lastTime);
        json.put("si", sortTime);
        if (status != null) {
            json.put("message_type", status.getCode());
        }
        json.put("peer_name", peerName);
        json.put("at", atMention);
        json.put("top", top);
        json.put("top_time", topTime);

        json.put("draft", draft);
        json.put("draft_time", draftTime);
        return json;
    }

    /**
     * Missing fields fall back to 0, false or an empty string, and status falls back to kUnknown's
     * code, so a partial record still loads.
     */
    public ChatItem(ChatType chatType, JSONObject json) {
        this.chatType = chatType;
        chatId = json.optLong("id");
        content = json.optString("content");
        unreadCount = json.optInt("umc");
        lastTime = json.optLong("lt");
        sortTime = json.optLong("si");
        status = MessageType.fromCode(json.optInt("message_type", MessageType.kUnknown.getCode()));
        peerName = json.optString("peer_name", "");
        atMention = json.optBoolean("at");
        top = json.optBoolean("top",false);
        topTime = json.optLong("top_time");

        draft = json.optString("draft", "");
        draftTime = json.optLong("draft_time");
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * 当收到新消息时，自动更新会话部分信息
     */
    public void updateFrom(Context context, ChatMessage message) {
        // sortTime takes the server id while lastTime takes the creation time; only lastTime feeds
        // getSortTime.
        sortTime = message.getServerMsgId();
        lastTime = message.getCreateTime();
        status = message.getMsgType();
        hasNotice = message.hasSound();
        if (message.isRead()) {
            atMention = true;
        }
        // Tip-type messages get no sender prefix. Sent messages use the current user's name and
        // received ones the peer's display name, each followed by a colon.
        if (!isNoticeMessage(message)) {
            if (message.isSent()) {
                peerName = AccountImpl.getInstance().getUserName() + ":";
            } else {
                // A null display name gives an empty prefix rather than the text "null:".
                if (message.getPeerUser().getDisplayName() == null) {
                    peerName = "";
                } else {
                    peerName = message.getPeerUser().getDisplayName() + ":";
                }
            }
        } else {
            peerName = "";
        }
        content = message.getDisplayContent();

        if (ChatType.kSingleChat == chatType) {

        } else if (ChatType.kGroupChat == chatType) {

        } else if (ChatType.kNotice == chatType) {

        } else {
            Logger.debug("unhandled chat type when update chat info: " + chatType);
        }
    }

    /**
     * Takes the chat key from the message, then relies on updateFrom for the time, preview text
     * and sender prefix.
     */
    public ChatItem(Context context, ChatMessage message) {
        chatType = message.getChatType();
        chatId = message.getChatId();
        status = message.getMsgType();
        atMention = message.isRead();
        hasNotice = message.hasSound();
        updateFrom(context, message);
    }

    /**
     * 请求入群通知
     */
    public ChatItem(GroupApplyMessage message) {
        chatType = ChatType.kGroupApply;
        chatId = message.getAskId();
        lastTime = message.getUpdateTimeMillis();
        // The unread count is the number of apply messages the manager holds, not only this one.
        unreadCount = GroupApplyMessageManager.getInstance().getMessages().size();
        // The joining text follows ScreenUtils.isChinese, and the pin and draft fields keep their
        // defaults.
        content = message.getUser().getDisplayName()
                + (ScreenUtils.isChinese() ? "请求加入" : " is applying to join the group：")
                + message.getGroup().getName();
    }
}
