/*
 * Holds a layout resource identifier as a compile-time constant.
 */
package resources;

public abstract class LayoutRes {

    public static final int date_picker = 2131427380;
}
