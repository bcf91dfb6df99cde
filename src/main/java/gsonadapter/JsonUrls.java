/*
 * Builds a troubleshooting page address by appending the given anchor text to a fixed base.
 */
package gsonadapter;

public abstract class JsonUrls {
    public static String troubleshootingUrl(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://github.com/google/gson/blob/main/Troubleshooting.md#");
        sb.append(message);
        return sb.toString();
    }
}
