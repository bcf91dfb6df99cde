/*
 * Enumerates the chat kinds by their wire codes and tells which database table holds the messages
 * of each kind.
 */
package app.chat.list;

import app.util3.Logger;

public enum ChatType {
    kUnknown(-1),

    ///<单聊
    kSingleChat (1),
    ///<群聊
    kGroupChat (2),
    ///<与学生之间的聊天
    kStuChat (10004),
    kMutexGroup(11),
    ///<直播间群
    kDirectBroadcastGroup(21),
    ///<直播课堂群
    kClassRoomGroup(22),

    kGroupControl(101),
    kGroupApply(1000),

    kNotice(-10001),

    kDependablePushMessage(10001),

    ;

    private int code = -1;

    ChatType(int code) {
        this.code = code;
    }

    /**
     * Code 11 returns kGroupChat, so kMutexGroup itself is never returned. Code 10002 has no
     * constant of its own and maps to kDependablePushMessage. Any other unmatched code gives
     * kUnknown.
     */
    public static ChatType fromCode(int code) {
        if (code == kMutexGroup.getCode()) {
            return kGroupChat;
        }

        for (ChatType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        if (code == 10002) {
            return kDependablePushMessage;
        }

        return kUnknown;
    }

    /**
     * An empty name means messages of that type are not stored, and saveToDb skips them. Unlisted
     * types log a warning and get "invalid_chat_msg".
     */
    public String getTableName() {
        switch (this) {
            case kSingleChat:
                return "single_chat_msg";
            case kGroupChat:
                return "group_chat_msg";
            case kGroupControl:
            case kNotice:
            case kDirectBroadcastGroup:
            case kClassRoomGroup:
                return "";
        }
        Logger.warn("unhandled chat type when getTableName: " + this);
        return "invalid_chat_msg";
    }

    public int getCode() {
        return code;
    }
}
