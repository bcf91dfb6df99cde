/*
 * Compares two char sequences by content; two nulls are equal, and a single null is not.
 */
package net.ellazo;

public abstract class CharSequenceUtils {
    public static boolean isCharSequenceEqual(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        int length = cs1.length();
        if (length != cs2.length()) {
            return false;
        }
        // Two Strings use String.equals. Mixed types, such as a String against an equal
        // StringBuilder, fall through to the per-char loop and still return true.
        if ((cs1 instanceof String) && (cs2 instanceof String)) {
            return cs1.equals(cs2);
        }
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
