/*
 * Holds two colour resource ids as int constants.
 */
package app.resids;

/**
 * 颜色相关资源Id
 */
public abstract class ColorIds {
    public static final int firstColorId = 0x7f0600b7;

    public static final int secondColorId = 0x7f06043e;
}
