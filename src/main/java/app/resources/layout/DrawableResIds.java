/*
 * Holds one fixed drawable resource identifier as an integer constant.
 */
package app.resources.layout;

public abstract class DrawableResIds {
    public static final int chatDrawableId = 0x7f0a023e;
}
