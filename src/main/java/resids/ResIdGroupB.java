/*
 * Holds a single compile-time int constant named id.
 */
package resids;

public abstract class ResIdGroupB {
    public static final int id = 2131231998;
}
