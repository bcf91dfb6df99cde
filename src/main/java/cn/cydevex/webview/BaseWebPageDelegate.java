/*
 * Gives default host behaviour for a page shown in a WebViewFragment. It pads the activity content
 * for full-screen landscape and picks the requested screen orientation from page info. It also
 * sends activity results, the back key and page-close requests on to the fragment or the activity.
 * The activity and fragment are kept from construction. Each handler that uses the activity
 * returns early when it is null, except applyOrientation, which depends on its callers for that
 * check.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.util4.DeviceUtils;
import richtext.ActivityUtils;

public abstract class BaseWebPageDelegate implements WebPageDelegate {
    protected Activity activity;
    private WebViewFragment fragment;

    public BaseWebPageDelegate(Activity activity, WebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onWebViewReady(BaseWebView webView) {

    }

    @Override
    public void onFullScreenState(boolean isFullScreen) {
        if (activity == null) return;

        final View root = ActivityUtils.findContentView(activity);
        if (root == null) return;

        // Only full screen in landscape gets side padding; every other state clears it, so leaving
        // full screen restores the whole width.
        if (isFullScreen && (!DeviceUtils.isPortrait(activity))) {
            int screenW = DeviceUtils.getLandscapeScreenWidth(activity);
            int screenH = DeviceUtils.getPortraitScreenWidth(activity);
            // Example: screenW 2400 and screenH 1080 give 1080*375/620 ≈ 653.2, then 2400 − 653.2
            // truncated to 1746, halved to 873 px per side, leaving a 654 px column in the middle.
            int margin = (int) (screenW - screenH * 375 / 620f) / 2;
            root.setPadding(margin, 0, margin, 0);
        } else {
            root.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * Forced landscape follows the sensor between both landscape sides. Otherwise phones lock to
     * portrait, and tablets stay free only when the shared WebStyle shows a title, which needs
     * WebViewManager.setup to have run.
     */
    protected void applyOrientation(boolean isForceLandscape) {
        if (isForceLandscape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (!DeviceUtils.isTablet(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (WebViewManager.getInstance().getStyle().titleVisible) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public void onPageInfo(String orientation, boolean isForceLandscape) {
        if (activity == null) return;

        if (TextUtils.isEmpty(orientation)) {
            applyOrientation(isForceLandscape);
        } else {
            // "1" fixes landscape, "2" fixes portrait and "3" falls back to the force-landscape
            // rule; any other value leaves the orientation unchanged.
            switch (orientation) {
                case "1":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case "2":
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case "3":
                    applyOrientation(isForceLandscape);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (getFragment() == null) return;
        getFragment().onFileChooserResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (getFragment() != null) {
                // A true result is returned from BaseWebViewActivity.onKeyDown as handled, so its
                // default back handling is skipped.
                return getFragment().shouldFinishOnBack();
            }
        }
        return false;
    }

    @Override
    public WebViewFragment getFragment() {
        return fragment;
    }

    @Override
    public void onPageClose() {
        if (activity == null) return;
        // Closing goes through the back press so it takes the same path as the hardware back key.
        activity.onBackPressed();
    }
}
