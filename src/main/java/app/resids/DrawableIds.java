/*
 * Holds one drawable resource id as an int constant.
 */
package app.resids;

/**
 * 图片（Drawable）资源Id
 */
public abstract class DrawableIds {
    public static final int firstDrawableId = 0x7f0700e6;
}
