/*
 * Extends the fragment's host callbacks with fragment access, activity-result and key forwarding,
 * and a factory that builds a delegate for each activity and fragment.
 */
package cn.cydevex.webview;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

public interface WebPageDelegate extends WebViewFragment.WebHostCallback {
    WebViewFragment getFragment();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    boolean onKeyDown(int keyCode, KeyEvent event);

    WebPageDelegate createDelegate(FragmentActivity activity, WebViewFragment fragment);
}
