package app.config2;

/**
 * Global mutable flags, both off by default.
 */
public abstract class Switches {

    /** sdk 测试模式 */
    public static boolean testEnabled = false;

    /** sdk 调试模式 */
    public static boolean debugEnabled = false;
}
