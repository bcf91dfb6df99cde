package app.util3;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of strings as lowercase hex. */
public final class HashUtils {

    private HashUtils() {
    }

    /** MD5 of the UTF-8 bytes of text as 32 lowercase hex digits. */
    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return md5Hex(text);
    }

    /** The short (16 digit) MD5: the middle 16 hex digits of md5Hex, as sent for passwords. */
    public static String md5Short(String text) {
        return md5Hex(text).substring(8, 24);
    }
}
