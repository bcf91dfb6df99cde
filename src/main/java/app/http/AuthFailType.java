/*
 * Names the two kinds of authentication failure, event and visitor.
 */
package app.http;

public enum AuthFailType {
    kEventAuthFail,
    kVisitorAuthFail
}
