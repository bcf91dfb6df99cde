/*
 * Enumerates the message kinds by the numeric code carried in the "mtype" field and maps codes
 * back to constants. The chat layer uses this mapping in three places: to decide which text a
 * message shows, which chat id a podcast message is filed under, and which types
 * MessageFilterConfig may filter out. Codes fall into bands, from ordinary chat content and call
 * tips to comment and follow notices, group events, live-room events and reading-product notices.
 */
package app.chat.list;

public enum MessageType {
    kUnknown(-1),
    kText(1),
    kPicture(2),
    kVoice(3),
    kShareGroup(4),
    kCheckInMessage(5),
    kShareTeacher(6),
    kShareCheckInGroup(7),
    kPalFishLink(8),
    kTransfer(9),
    kSharePodcast(10),
    kRecommendPodcast(11),
    kShareCourseOld(12),
    kShareCourse(13),
    kShareNote(14),
    kShareBanner(15),
    kPalFishCard(16),
    kCheckInShare(17),
    kDirectBroadcastingShare(18),
    kShareCourseSpecial(19),
    kShareCourseCategory(20),
    kShareAlbum(21),
    kShareProgram(22),
    kShareOfficialCourse(23), // 分享官方课程
    kFlashCard(24), // 闪卡
    kShareCourseClass(25), // 分享课程
    kCommonLink(26), // 通用链接
    kCheckInRedPaper(27), //  打卡红包
    kLargeImageCard(29), //  大图卡片

    kVoiceCall(101),
    kTip(102),
    kLiveCastAlert(103), //直播提醒

    /**
     * ChatMessage.fromJson files messages of this type under chat id -10001 when the JSON has no
     * "chat_id".
     */
    kFollowedPodcastMessage(10001),
    kPodcastCommentMessage(10002),
    kNoteCommentMessage(10003),
    kProgramComment(10005),
    kDirectBroadcastingComment(10006),
    kCourseComment(10007),
    kFollowMessage(10008),
    kLikeMessage(10009),
    /**
     * fromCode never returns this constant, because its code is folded into
     * kFollowedPodcastMessage.
     */
    kFollowedPodcastMessagePictureBook(10010),
    kGeneralComment(10011),

    kBadgeGainMessage(20001),
    kCouponGainMessage(20002),
    kOfficialCourseLevelUpdate(20003),
    kPrepareLessonCommand(21001), // 预习内容
    kHangUpCallAlertMessage(20004),

    kGroupRemoveMember(1001),
    kGroupInfoChanged(1002),
    kGroupApplyMessage(1003),
    kGroupDelMessage(1005),

    //互动直播
    kStartDirectBroadcasting(1101), // 开始直播
    kStopDirectBroadcasting(1102), // 关闭直播
    kMemberUpdate(1103), // 房间成员变化
    kKickedFromRoom(1104), // 踢出房间
    kDirectBroadcastRoomInfoUpdate(1105), // 房间信息更新
    kDirectBroadcastingNewQuestion(1106), // 新问题
    kDirectBroadcastingAnswerQuestion(1107), // 回答问题
    kDirectBroadcastingCloseQuestion(1108), // 问答结束

    kMultiRoomInfoUpdate(1201),
    kMultiRoomAddStar(1202),

    kReportLog(23001),

    // 阅读产品通知消息
    kReadingProductShare(1000001),
    kReadingProductNew(1000002),
    kReadingProductLike(1000003),
    kReadingInviteFriends(1000004),
    kReadingTalentShow(1000005),
    kReadingNewProductRemind(1000006),
    kShellRedPager(1000007),
    kShellRedPagerNotice(1000008),
    kFriendsBeVipNotice(1000009),

    kPkTips(1000010),
    kPkChallenge(1000011),

    kReadingStuMsg(1000012),
    kReadingShareCardMsg(1000013),
    kReadingOld2NewMsg(1000014),



    ;

    /**
     * Every constant sets its code in the constructor, so the default of -1 is always overwritten.
     */
    private int code = -1;

    MessageType(int code)
    {
        this.code = code;
    }

    /**
     * Code 10010 first maps to kFollowedPodcastMessage. Every other code is found by a linear scan
     * of all constants, and an unmatched code gives kUnknown, which makes ChatMessage show its
     * unsupported text.
     */
    public static MessageType fromCode(int code) {
        if (code == kFollowedPodcastMessagePictureBook.getCode()) {
            return kFollowedPodcastMessage;
        }

        MessageType[] values = values();
        for (MessageType type : values) {
            if (type.code == code) {
                return type;
            }
        }
        return kUnknown;
    }

    public int getCode() {
        return code;
    }
}
