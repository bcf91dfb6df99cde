/*
 * Holds three compile-time int constants under fixed names.
 */
package resids;

public abstract class ResIdGroupA {
    public static final int firstId = 2131166271;
    public static final int secondId = 2131166278;
    public static final int thirdId = 2131166310;
}
