/*
 * Models one chat message. fromJson builds it from server or database JSON, toJson writes it back
 * out, and saveToDb stores it through ChatMessageTable in the table its ChatType names. parse
 * decides which chat types may be built at all, and isRepeated checks the database by server
 * message id so that duplicates can be dropped. While parsing, peer details found in the JSON are
 * pushed into MemberInfoManager, and getPeerUser later reads them back from there by peer id.
 */
package app.chat.list;

import android.content.Context;
import android.text.TextUtils;

import app.account.AccountImpl;
import app.chat.filter.MessageFilterConfig;
import app.chat.store.ChatMessageTable;
import app.util.IndexedList;
import app.util3.Logger;

import image.UserInfo;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage implements Message2, Serializable {
    private final ChatType chatType;
    private int msgType;                    // 消息类型
    private long serverMsgId;               // 消息的服务器ID
    private long localId;                   // 消息的客户端ID
    private long createTime;                // 消息创建时刻
    private long originMsgId;               // 源消息ID
    private boolean supportThirdParty;
    private boolean uploaded;
    private boolean signGroup;
    private String alert;                   // 消息外发的提示
    private String sound;
    private boolean sent;
    private boolean read;
    private boolean readVoice;
    private long peerId;
    private long chatId;
    /**
     * fromJson changes this to kSendFail when the JSON carries no server message id.
     */
    private SendStatus sendStatus = SendStatus.kNormal;
    /**
     * A value of zero or less means the row has not been inserted yet; saveToDb fills it in from
     * the insert result.
     */
    private long localDbId;
    private String callBackParam;
    private String content;
    private String unsupportedText;
    private IndexedList atUsers;
    private String route;
    private boolean inNotes = false;

    public ChatMessage(ChatType chatType)
    {
        this.chatType = chatType;
        readVoice = false;
    }

    public ChatMessage(ChatType chatType, int msgType)
    {
        this.chatType = chatType;
        this.msgType = msgType;
        readVoice = false;
    }

    public ChatMessage(ChatType chatType, long localId)
    {
        this.chatType = chatType;
        this.localDbId = localId;
        readVoice = false;
    }

    /**
     * Only the listed chat types are built; any other code, kUnknown included, is logged and
     * yields null, so callers must check for null. Code 11 still gets through, because
     * ChatType.fromCode maps it to kGroupChat.
     */
    public static ChatMessage parse(JSONObject obj) {
        ChatType type = ChatType.fromCode(obj.optInt("ctype"));
        switch (type) {
            case kGroupChat:
            case kSingleChat:
            case kGroupControl:
            case kDependablePushMessage:
            case kDirectBroadcastGroup:
            case kStuChat:
            case kClassRoomGroup:
                return new ChatMessage(type).fromJson(obj);
            default:
                Logger.warn("parse ChatMessage failed, object: " + obj.toString());
                return null;
        }
    }

    /**
     * The listed types are never reported as repeated and never hit the database. For all other
     * types the table named by getTableName is searched for this serverMsgId.
     */
    public boolean isRepeated(Context context) {
        if (getChatType() == ChatType.kGroupControl ||
                getChatType() == ChatType.kStuChat ||
                getChatType() == ChatType.kDependablePushMessage ||
                getChatType() == ChatType.kDirectBroadcastGroup ||
                getChatType() == ChatType.kClassRoomGroup)
        {
            return false;
        }

        if (ChatMessageTable.exists(context, getChatType().getTableName(), getServerMsgId()))
        {
            Logger.info("received repeat message with serverMsgId: " +
                    getServerMsgId());
            return true;
        }

        return false;
    }

    @Override
    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public long getChatId() {
        return chatId;
    }

    public String getContent() {
        return content;
    }

    public boolean isSent() {
        return sent;
    }

    public boolean isRead() {
        return read;
    }

    public ChatMessage fromJson(JSONObject obj) {
        msgType = obj.optInt("mtype");
        serverMsgId = obj.optLong("msgid");
        // "ct" holds seconds and is scaled to milliseconds, so 12 becomes 12000. Otherwise
        // "ct_mills", the key toJson writes, is taken as it is.
        if (obj.has("ct")) {
            createTime = obj.optLong("ct") * 1000;
        } else {
            createTime = obj.optLong("ct_mills");
        }
        alert = obj.optString("alert");
        supportThirdParty = obj.optBoolean("support_third");
        callBackParam = obj.optString("call_back_param");
        route = obj.optString("route");
        sound = obj.optString("sound");
        localId = obj.optLong("localid");
        originMsgId = obj.optLong("omsgid");
        content = obj.optString("content");
        unsupportedText = obj.optString("unsup");
        uploaded = obj.optBoolean("uploaded");
        signGroup = obj.optBoolean("sign_group", false);

        // The at-user list is created lazily, so it stays null when the message mentions nobody.
        // Entries are deduplicated by user id, and the first occurrence is kept.
        if (obj.has("at")) {
            JSONArray atArray = obj.optJSONArray("at");
            if (atArray != null) {
                for (int i = 0; i < atArray.length(); i++) {
                    UserInfo atUserInfo = new UserInfo().fromJson(atArray.optJSONObject(i));
                    if (atUsers == null) {
                        atUsers = new IndexedList();
                    }
                    if (atUsers.indexOf(atUserInfo.getUserId()) < 0) {
                        atUsers.put(atUserInfo.getUserId(), atUserInfo);
                    }
                }
            }
        }

        // Peer info is pushed into MemberInfoManager with log set to true, so that profile is also
        // saved to its file. The peerId set here is overridden by "peer_id" or "peerid" when
        // either key is present.
        JSONObject peerUserInfoObj = obj.optJSONObject("peer_info");
        if (peerUserInfoObj != null) {
            UserInfo peerUserInfo = new UserInfo().fromJson(peerUserInfoObj);
            MemberInfoManager.getInstance().updateMember(peerUserInfo, true);
            peerId = peerUserInfo.getUserId();
        }

        if (obj.has("peer_id")) {
            peerId = obj.optLong("peer_id");
        } else if (obj.has("peerid")) {
            peerId = obj.optLong("peerid");
        }

        readVoice = obj.optBoolean("read_voice", false);

        // Without an explicit "send" flag, the message counts as sent by this user when "uid"
        // equals the current account's user id.
        if (obj.has("send")) {
            sent = obj.optBoolean("send");
        } else {
            long userId = obj.optLong("uid");
            sent = (userId == AccountImpl.getInstance().getUserId());
        }
        // JSON written by toJson always has "chat_id". For a single chat the peer is the chat id
        // itself; for a group chat peerId is read again from "peer_id" and becomes 0 if that key
        // is absent.
        if (obj.has("chat_id")) {
            chatId = obj.optLong("chat_id");
            if (chatType == ChatType.kSingleChat) {
                peerId = chatId;
            } else if(chatType == ChatType.kGroupChat) {
                peerId = obj.optLong("peer_id");
            }
        } else {
            // Server JSON without "chat_id": a single chat uses the peer id as chat id, and other
            // chats take "dialogid". That value is then replaced by -10001 for followed podcast
            // messages, which also covers code 10010 through MessageType.fromCode, and by -10002
            // for types that MessageFilterConfig filters.
            if (chatType == ChatType.kSingleChat) {
                chatId = peerId;
            } else {
                chatId = obj.optLong("dialogid");
                if (app.chat.list.MessageType.fromCode(msgType) == app.chat.list.MessageType.kFollowedPodcastMessage) {
                    chatId = -10001;
                } else if (MessageFilterConfig.getInstance().shouldFilter(app.chat.list.MessageType.fromCode(msgType))) {
                    chatId = -10002;
                }
            }
        }

        // A message without a server id is treated as a failed send.
        if (0 == serverMsgId) {
            sendStatus = SendStatus.kSendFail;
        }

        inNotes = obj.optBoolean("in_notes", false);

        return this;
    }

    public UserInfo getPeerUser() {
        return MemberInfoManager.getInstance().getMember(peerId);
    }

    /**
     * If toJson fails, nothing is stored. Types with an empty table name are skipped. The first
     * save inserts the row and remembers its id, and later saves update that same row.
     */
    public void saveToDb(Context context) {
        JSONObject jsMsg;
        try {
            jsMsg = toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String tableName = chatType.getTableName();
        if (!TextUtils.isEmpty(tableName)) {
            if (localDbId > 0) {
                ChatMessageTable.save(
                        context,
                        tableName,
                        localDbId,
                        serverMsgId,
                        getChatId(),
                        createTime,
                        jsMsg);
            } else {
                localDbId = ChatMessageTable.insert(
                        context,
                        tableName,
                        serverMsgId,
                        getChatId(),
                        createTime,
                        jsMsg);
            }
        }
    }

    public long getServerMsgId() {
        return serverMsgId;
    }

    public boolean hasSound() {
        return !TextUtils.isEmpty(sound);
    }


    /**
     * Types that MessageType cannot map show the "unsup" text instead of the content.
     */
    public String getDisplayContent() {
        if (MessageType.fromCode(msgType) != MessageType.kUnknown) {
            return content;
        }
        return unsupportedText;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Writes "ct_mills", "send" and "chat_id", so a reparse keeps createTime as it is and skips
     * the "uid" and "dialogid" fallbacks. Fields such as alert, sound, route, localId and
     * originMsgId are not written and come back empty after a round trip through the database.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsMsg = new JSONObject();
        jsMsg.put("mtype", msgType);
        jsMsg.put("msgid", serverMsgId);
        jsMsg.put("ct_mills", createTime);
        jsMsg.put("content", content);
        jsMsg.put("unsup", unsupportedText);
        jsMsg.put("send", sent);
        jsMsg.put("chat_id", chatId);
        jsMsg.put("peer_id", peerId);
        jsMsg.put("read_voice", readVoice);
        jsMsg.put("in_notes", inNotes);
        if (atUsers != null) {
            JSONArray atArray = new JSONArray();
            for (int i = 0; i < atUsers.size(); i++) {
                UserInfo userInfo = (UserInfo) atUsers.get(i);
                atArray.put(userInfo.toJson());
            }
            jsMsg.put("at", atArray);
        }
        // "uploaded" is written only when true; fromJson defaults it to false, so the round trip
        // keeps its value.
        if (uploaded) {
            jsMsg.put("uploaded", uploaded);
        }
        jsMsg.put("sign_group", signGroup);
        return jsMsg;
    }

    public MessageType getMsgType() {
        return MessageType.fromCode(msgType);
    }

    public enum SendStatus {
        kNormal,
        kSending,
        kSendFail,
    }
}
