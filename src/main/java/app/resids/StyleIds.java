/*
 * Holds two style resource ids as int constants.
 */
package app.resids;

/**
 * 样式（Style）资源Id
 */
public abstract class StyleIds {
    public static final int firstStyleId = 0x7f1204a1;
    public static final int secondStyleId = 0x7f1204a3;
}
