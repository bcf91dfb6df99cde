/*
 * Declares the chat event kinds as enum constants, in declaration order.
 */
package app.chat.list;

public enum ChatEventType {
    kTotalUnreadMsgCountUpdate,
    kMessageStatusUpdate,
    kMessageAtMember,
    kMessageTranslation,
    kSetTop,
    kReceiveClassRoomChatMessage, // 收到课堂消息
    kAppointmentMessage
}
