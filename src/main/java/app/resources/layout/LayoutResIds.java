/*
 * Holds one fixed layout resource identifier as an integer constant.
 */
package app.resources.layout;

public abstract class LayoutResIds {
    public static final int chatLayoutId = 0x7f04047f;
}
