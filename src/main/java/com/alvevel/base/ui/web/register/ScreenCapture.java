/*
 * Captures the current activity window as a bitmap when a web page calls captureScreen, then saves
 * it to the gallery or hands it to WeChat sharing. registerCaptureBridge attaches the handler to
 * the web view under the camp namespace. captureWithPermission asks for storage permission only
 * when the image will be saved, and then calls captureAndShare. captureAndShare draws the decor
 * view, acts on the bundle's action value and reports an analytics event carrying either the
 * elapsed time or the error message. The FrameLayout passed along hosts the share chooser overlay.
 */
package com.alvevel.base.ui.web.register;

import analytics.AnalyticsReporter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;

import com.alvevel.base.widget.ShareLayout;

import app.util4.AppContext2;

import java.util.HashMap;

import app.analytics.JsonBundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.web.MediaFileHelper;

import app.permission.PermissionHelper;
import app.permission.PermissionTipBase;

import app.share.WeChatShareHelper;

import toast.ToastUtil;

import richtext.ActivityUtils;

public abstract class ScreenCapture {
    /**
     * A null web view makes this a no-op. Empty or save stores the image, wechat_timeline and
     * wechat_session share directly, and wechat opens a chooser. With WeChat installed, any other
     * action value does nothing with the bitmap but still reports success.
     */
    public static void captureAndShare(final BaseWebView baseWebView, JsonBundle jsonBundle, final FrameLayout frameLayout) {
        if (baseWebView != null) {
            try {
                // Start of the timecost span, which covers drawing plus saving or starting the
                // share but not the user's later pick in the chooser.
                long currentTimeMillis = System.currentTimeMillis();
                // If no activity is found, the next line throws and the outer catch reports a
                // failure event.
                Activity findActivity = ActivityUtils.findActivity(baseWebView);
                int height = findActivity.getWindow().getDecorView().getHeight();
                // RGB_565 stores two bytes per pixel and no alpha, so a 1080x2340 window needs
                // about 5 MB instead of about 10 MB. A zero width or height makes createBitmap
                // throw, which the outer catch reports.
                final Bitmap createBitmap = Bitmap.createBitmap(findActivity.getWindow().getDecorView().getWidth(), height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawBitmap(createBitmap, 0.0F, 0.0F, new Paint());
                // Renders the whole window, including anything outside the web view, into the
                // bitmap.
                findActivity.getWindow().getDecorView().draw(canvas);
                String string = jsonBundle.getString("action");
                if (!TextUtils.isEmpty(string) && !TextUtils.equals(string, "save")) {
                    if (WeChatShareHelper.isWeChatInstalled(baseWebView.getContext())) {
                        if (TextUtils.equals(string, "wechat_timeline")) {
                            // true is used for wechat_timeline and false for wechat_session; the
                            // chooser below uses the same mapping for its primary and secondary
                            // buttons.
                            WeChatShareHelper.getInstance().shareImage(true, createBitmap);
                        } else if (TextUtils.equals(string, "wechat_session")) {
                            WeChatShareHelper.getInstance().shareImage(false, createBitmap);
                        } else if (TextUtils.equals(string, "wechat")) {
                            // Let the user choose between session and timeline
                            final ShareLayout shareLayout = new ShareLayout(frameLayout.getContext());
                            // Both listeners share the same captured bitmap, then remove the
                            // chooser and hide the host, so the overlay closes after one choice.
                            shareLayout.setSecondaryShareListener(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    WeChatShareHelper.getInstance().shareImage(false, createBitmap);
                                    frameLayout.removeView(shareLayout);
                                    // 8 is View.GONE; the 0 used further down is View.VISIBLE.
                                    frameLayout.setVisibility(8);
                                    return null;
                                }
                            });
                            shareLayout.setPrimaryShareListener(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    WeChatShareHelper.getInstance().shareImage(true, createBitmap);
                                    frameLayout.removeView(shareLayout);
                                    frameLayout.setVisibility(8);
                                    return null;
                                }
                            });
                            frameLayout.setVisibility(0);
                            frameLayout.addView(shareLayout);
                            // A tap that reaches the host itself removes all of its children, not
                            // just the chooser, and hides it without sharing.
                            frameLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    frameLayout.removeAllViews();
                                    frameLayout.setVisibility(8);
                                }
                            });
                        }
                    } else {
                        // Fixed toast shown when WeChat is not installed; nothing is shared or
                        // saved in that case.
                        ToastUtil.show("\u672a\u5b89\u88c5\u5fae\u4fe1");
                    }
                } else {
                    // Saving uses the application context, and the confirmation toast is shown as
                    // soon as saveImage returns.
                    MediaFileHelper.INSTANCE.saveImage(createBitmap, AppContext2.getContext());
                    ToastUtil.show("\u5df2\u4fdd\u5b58\u5230\u76f8\u518c");
                }
                // Reporting errors are caught separately, so a failing analytics call never turns
                // a completed capture into a failure event.
                try {
                    HashMap hashMap = new HashMap();
                    hashMap.put("timecost", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                    AnalyticsReporter.reportEventWithParams(AppContext2.getContext(), "\u622a\u5c4f", "\u622a\u5c4f\u6210\u529f", hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    HashMap hashMap2 = new HashMap();
                    // Only the exception message is sent, and it may be null.
                    hashMap2.put("error", e2.getMessage());
                    AnalyticsReporter.reportEventWithParams(AppContext2.getContext(), "\u622a\u5c4f", "\u622a\u5c4f\u5931\u8d25", hashMap2);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when no activity is found for the web view; a denied permission ends with no
     * capture and no analytics event.
     */
    public static void captureWithPermission(final BaseWebView baseWebView, final JsonBundle jsonBundle, final FrameLayout frameLayout) {
        Activity findActivity = ActivityUtils.findActivity(baseWebView);
        if (findActivity != null) {
            String string = jsonBundle.getString("action");
            // Same test as the save branch in captureAndShare, so permission is asked for exactly
            // when the capture will be saved.
            if (TextUtils.isEmpty(string) || TextUtils.equals(string, "save")) {
                // Saving to the gallery needs the storage permission first
                PermissionHelper.getInstance().requestStoragePermission(findActivity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            ScreenCapture.captureAndShare(baseWebView, jsonBundle, frameLayout);
                        }
                    }
                }, new PermissionTipBase() {
                    @Override
                    public String getTipMessage() {
                        // Fixed explanation text shown by the permission helper before the storage
                        // request.
                        return "\u4e3a\u5b9e\u73b0\u56fe\u7247\u4fdd\u5b58\u5230\u76f8\u518c\uff0c\u9700\u8981\u5f00\u542f\u5b58\u50a8\u6743\u9650\u54e6~";
                    }
                });
            } else {
                // Share actions skip the permission request entirely.
                captureAndShare(baseWebView, jsonBundle, frameLayout);
            }
        }
    }

    public static void registerCaptureBridge(final BaseWebView baseWebView, final FrameLayout frameLayout) {
        // This handler never calls the ResultCallback, so the page receives no result from the
        // capture.
        baseWebView.registerJsCallback("camp", "captureScreen", new WebBridge.MethodHandler() {
            @Override
            public boolean handle(JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
                ScreenCapture.captureWithPermission(baseWebView, jsonBundle, frameLayout);
                return false;
            }
        });
    }
}
