/*
 * Callback that AgreePrivacyDialog runs when its agree button is tapped.
 */
package app.privacy;

public interface AgreePrivacyCallback {
     void onAgree();
}
