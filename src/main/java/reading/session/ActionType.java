package reading.session;

/**
 * 操作类型
 */
public enum ActionType {
    /**
     * Constants are in ordinal order, so reordering changes every ordinal() value.
     */
    ORIGIN_VOICE,     // 原文语音
    ORIGIN_EXPLAIN,   // 原文解析
    FULL_SCREEN,      // 全屏
    FOLLOW_READ,      // 跟读
    PUBLISH_CARD,     // 发布卡片
    PRACTICE_ONCE     // 练习一次
}
