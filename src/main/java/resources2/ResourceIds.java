/*
 * Holds a single compile-time int constant, named as a theme resource id.
 */
package resources2;

/** Resource ids. */
public abstract class ResourceIds {
  public static final int themeResId = 2131820593;
}
