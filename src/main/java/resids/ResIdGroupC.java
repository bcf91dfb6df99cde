/*
 * Holds two compile-time int constants, child_one and child_two.
 */
package resids;

public abstract class ResIdGroupC {
    public static final int child_one = 2131362074;
    public static final int child_two = 2131363022;
}
