/*
 * An immutable pair of an integer code and a message, both set once in the constructor.
 */
package app.webview3;

public class CodeMessage {
    private final int code;
    private final String message;

    public CodeMessage(int c, String m) {
        code = c;
        message = m;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
