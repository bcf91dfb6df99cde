/*
 * Holds the fields parseResponse extracts from a reply; data is kept as text.
 */
package net.ellazo;

public class ApiResponse {
    public int code;
    public String data;
    public int ret;
    public String msg;
}
