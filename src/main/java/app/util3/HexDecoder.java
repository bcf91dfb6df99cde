package app.util3;

public final class HexDecoder {

    private HexDecoder() {
    }

    /** Turns a hex string (two digits a byte, either case) into its bytes. */
    public static byte[] decode(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4)
                    | Character.digit(hex.charAt(2 * i + 1), 16));
        }
        return out;
    }
}
