/*
 * Lets page scripts in a web view call native features: opening app routes, sharing to a chat app
 * or as a QR code, uploading files, picking a photo from the camera or album, checking
 * notifications and downloading app updates. registerBridgeHandlers binds each namespace and
 * method pair to a static handler that receives the activity, the request bundle and a result
 * callback, and most handlers answer through that callback. Instance fields link the asynchronous
 * steps: sheetCallback is stored when the photo sheet opens, callback is stored by uploadFile and
 * answered when PicUploader reports back, and photoFile holds the camera output. The flContainer
 * passed at registration serves as the overlay for QR codes and share panels. clearState releases
 * the pay helper and temp files, so a later registerBridgeHandlers call creates a fresh pay
 * helper.
 */
package com.alvevel.base.ui.web.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import databinding.QrCodeBinding;

import kotlin.jvm.internal.Intrinsics;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewParam;

import app.util4.AppContext2;
import app.util3.ChannelConfig;
import app.util3.ScreenUtils;
import app.analytics.Analytics;
import app.analytics.JsonBundle;
import app.config.AppConfig;
import app.dialog.ConfigurableDialogFragment;
import app.dialog.DialogHost;
import imageloader.GlideImageLoader;
import net.ellazo.HttpApi;
import parentcheck.ParentCheckManager;
import app.permission.PermissionHelper;
import app.permission.StorageSavePermissionTip;
import res.DrawableIds;
import app.resids.LayoutIds;
import app.resids.PayStrings;
import app.resids.StyleIds;
import app.resids.ViewIds;
import app.route.UrlRouter;
import app.share.MiniProgramBuilder;
import app.share.WeChatShareHelper;
import app.util.StringUtils;
import app.update.ApkDownloader;
import app.update.ImageUtils;
import app.update.QrCodeUtils;
import ui.ext.ViewExtKt;
import app.webview.WideScreenUrlHandler;
import app.web.MediaFileHelper;
import app.web.NotificationSettings;
import app.web.PicUploader;

import com.alvevel.base.pay.operator.PayHelper;
import com.alvevel.base.service.HttpCallback;
import com.alvevel.base.service.model.ShortUrl;
import com.alvevel.base.widget.ShareLayout;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

/**
 * Implements PicUploader.UploadCallback so each uploader started in uploadFile reports to this
 * instance, which forwards the result to the callback uploadFile stored last; a second upload
 * started before the first finishes replaces that callback, so both results go to the newer page
 * request.
 */
public final class SydaRenWebRegister implements PicUploader.UploadCallback {

    /**
     * Request code 2001 is passed to startActivityForResult for the camera intent and exposed
     * through getCameraRequestCode so the result can be matched.
     */
    private final int cameraRequestCode;
    /**
     * Callback of the most recent uploadFile call; onSuccess and onFailure answer it and leave it
     * set, and clearState does not reset it.
     */
    private WebBridge.ResultCallback callback;
    /**
     * Deleted and reset to null by clearState together with tempFile.
     */
    private File cacheFile;
    /**
     * Created by the first registerBridgeHandlers call; the null check there means a repeated
     * registration neither builds a second PayHelper nor calls startPay again until clearState
     * releases and nulls this one.
     */
    private PayHelper payHelper;
    /**
     * Dialog host of the photo source sheet, stored when its views are ready and exposed through
     * getPickerDialog.
     */
    private DialogHost pickerDialog;
    /**
     * Target file for the camera photo, created in captureImage just before the capture intent
     * starts and exposed through getPhotoFile.
     */
    private File photoFile;
    private WebBridge.ResultCallback pendingCallback;
    /**
     * Callback stored by openSelectSheet; notifyPickerCancelled answers it, and a second
     * openSelectSheet call replaces it.
     */
    private WebBridge.ResultCallback sheetCallback;
    private File tempFile;
    private boolean uploading;
    /**
     * Request code 2002 is used for the album picker and exposed through getGalleryRequestCode.
     */
    private final int galleryRequestCode;

    /**
     * Besides fixing the two request codes, each construction installs a new WideScreenUrlHandler
     * as WebViewParam's global listener rather than one per web view.
     */
    public SydaRenWebRegister() {
        this.cameraRequestCode = 2001;
        this.galleryRequestCode = 2002;
        WebViewParam.setGlobalListener(new WideScreenUrlHandler());
    }


    /**
     * Inflates the QR layout with attachToRoot false and adds its root to the container only after
     * making the container visible; the bitmap is 200 by 200 pixels. The page callback is answered
     * with channel 0 immediately, before the user closes the overlay.
     */
    private final void showQrCodeImage(String str, FrameLayout frameLayout, WebBridge.ResultCallback resultCallback, Activity activity) {
        QrCodeBinding inflate = QrCodeBinding.inflate(activity.getLayoutInflater(), frameLayout, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        inflate.qrCodeImage.setImageBitmap(QrCodeUtils.createQrBitmap(str, 200, 200));
        // Closing empties the whole container and hides it, so any other view placed in the
        // overlay is removed as well.
        inflate.closeView.setOnClickListener(view -> SydaRenWebRegister.hideOverlay(frameLayout, view));
        // A visibility value of 0 is View.VISIBLE.
        frameLayout.setVisibility(0);
        frameLayout.addView(inflate.getRoot());
        sendChannelResult(0, resultCallback);
    }

    /**
     * A visibility value of 8 is View.GONE; removing the views first means the next overlay starts
     * from an empty container.
     */
    private static final void hideOverlay(FrameLayout frameLayout, View view) {
        frameLayout.removeAllViews();
        frameLayout.setVisibility(8);
    }


    /**
     * The sheet is built with 80% width and setCancelable(false), so it leaves the screen only
     * through its option handlers or through code holding pickerDialog. The option views are wired
     * in setupPickerOptions once the layout is ready.
     */
    private final void showPickerDialog(final Activity activity) {
        final SydaRenWebRegister sydaRenWebRegister = this;
        new ConfigurableDialogFragment.Builder(activity).setTopHeight(LayoutIds.dialogSelectSheet).setTopHeightRatio(1.0f).setWidthRatio(0.8f).setTopBgRes(80).setDimAmount(0.4f).setFullScreen(false).setAnimationStyle(StyleIds.firstStyleId).setDimBackground(false).setCancelable(false)
                .setOnViewReadyListener((dialogHost, view, i) -> SydaRenWebRegister.setupPickerOptions(sydaRenWebRegister, activity, dialogHost, view, i)).build();
    }

    /**
     * Stores the dialog host on the instance so it can be reached later through getPickerDialog,
     * sets the three option labels, and binds cancel, camera and album actions.
     */
    private static final void setupPickerOptions(SydaRenWebRegister sydaRenWebRegister, final Activity activity, final DialogHost dialog, View view, int i) {
        sydaRenWebRegister.pickerDialog = dialog;
        TextView textView = (TextView) view.findViewById(ViewIds.tvTakePhoto);
        TextView textView2 = (TextView) view.findViewById(ViewIds.tvPickAlbum);
        TextView textView3 = (TextView) view.findViewById(ViewIds.tvCancel);
        textView.setText("拍照");
        textView2.setText("从手机相册选择");
        textView3.setText("取消");
        textView3.setOnClickListener(view2 -> SydaRenWebRegister.notifyPickerCancelled(sydaRenWebRegister, dialog, view2));
        textView.setOnClickListener(view2 -> SydaRenWebRegister.requestCameraPermission(activity, sydaRenWebRegister, dialog, view2));
        textView2.setOnClickListener(view2 -> SydaRenWebRegister.requestAlbumPermission(activity, sydaRenWebRegister, dialog, view2));
    }

    /**
     * When no sheet callback is stored the handler returns without dismissing, so the
     * non-cancelable sheet stays open; otherwise it answers type 0 with empty data and then
     * dismisses.
     */
    private static final void notifyPickerCancelled(SydaRenWebRegister sydaRenWebRegister, DialogHost dialogHost, View view) {
        if (sydaRenWebRegister.sheetCallback == null) {
            return;
        }
        JsonBundle jsonBundle = new JsonBundle();
        jsonBundle.put("type", 0);
        jsonBundle.put("data", "");
        WebBridge.ResultCallback resultCallback = sydaRenWebRegister.sheetCallback;
        Intrinsics.checkNotNull(resultCallback);
        resultCallback.respondSuccess(jsonBundle);
        dialogHost.dismiss();
    }

    /**
     * The camera path first asks for storage permission; only when that is granted does
     * openCameraWithPermission ask for camera permission, so the user may see two prompts in
     * sequence.
     */
    private static final void requestCameraPermission(
            final Activity activity, final SydaRenWebRegister sydaRenWebRegister,
            final DialogHost dialogHost, View view) {
        PermissionHelper.getInstance().requestStoragePermission(activity,
                z -> SydaRenWebRegister.onCameraPermissionResult(sydaRenWebRegister, activity, dialogHost, z),
                new StorageSavePermissionTip());
    }

    /**
     * A denied storage request dismisses the sheet without answering sheetCallback.
     */
    private static final void onCameraPermissionResult(
            SydaRenWebRegister sydaRenWebRegister, Activity activity, DialogHost dialogHost, boolean z) {
        if (z) {
            sydaRenWebRegister.openCameraWithPermission(activity, dialogHost);
        } else {
            dialogHost.dismiss();
        }
    }

    /**
     * The album path needs only the storage permission before the picker opens.
     */
    private static final void requestAlbumPermission(
            final Activity activity, final SydaRenWebRegister sydaRenWebRegister,
            final DialogHost dialogHost, View view) {
        PermissionHelper.getInstance().requestStoragePermission(activity,
                z -> SydaRenWebRegister.onAlbumPermissionResult(sydaRenWebRegister, activity, dialogHost, z),
                new StorageSavePermissionTip());
    }

    /**
     * On grant openAlbum starts the picker but does not dismiss the sheet itself; on denial the
     * sheet is dismissed and sheetCallback is left unanswered.
     */
    private static final void onAlbumPermissionResult(
            SydaRenWebRegister sydaRenWebRegister, Activity activity, DialogHost dialogHost, boolean z) {
        if (z) {
            sydaRenWebRegister.openAlbum(activity);
        } else {
            dialogHost.dismiss();
        }
    }

    /**
     * Second permission step of the camera path; captureImage receives the camera permission
     * result.
     */
    private final void openCameraWithPermission(final Activity activity, final DialogHost dialogHost) {
        final SydaRenWebRegister sydaRenWebRegister = this;
        PermissionHelper.getInstance().requestCameraPermission(activity,
                z -> SydaRenWebRegister.captureImage(activity, sydaRenWebRegister, dialogHost, z));
    }



    /**
     * Static bridge that lets the anonymous HttpCallback in showResolvedUrl reach the private
     * showQrCodeImage on the outer instance.
     */
    public static final void showQrCodeOf(SydaRenWebRegister sydaRenWebRegister, String str, FrameLayout frameLayout, WebBridge.ResultCallback resultCallback, Activity activity) {
        sydaRenWebRegister.showQrCodeImage(str, frameLayout, resultCallback, activity);
    }



    /**
     * On grant, checks that some activity can handle the capture intent, creates the target file,
     * turns it into a content URI and passes it as the output extra so the camera writes the full
     * image there; the result arrives with cameraRequestCode. Without a capture activity the sheet
     * is dismissed and a toast shown; on denial the sheet is only dismissed. No branch here
     * answers sheetCallback.
     */
    private static final void captureImage(Activity activity,
                                           SydaRenWebRegister sydaRenWebRegister,
                                           DialogHost dialogHost, boolean z) {
        if (z) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                sydaRenWebRegister.photoFile = MediaFileHelper.INSTANCE.newImageFile(activity);
                // The authority is the package name plus ".provider"; FileProvider.getUriForFile
                // throws IllegalArgumentException if no provider with that authority is configured
                // for the file's location.
                String str = activity.getApplicationContext().getPackageName() + ".provider";
                File file = sydaRenWebRegister.photoFile;
                Intrinsics.checkNotNull(file);
                Uri uri = FileProvider.getUriForFile(activity, str, file);
                Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(...)");
                // "output" is the value of MediaStore.EXTRA_OUTPUT, which tells the camera where
                // to store the image.
                intent.putExtra("output", uri);
                activity.startActivityForResult(intent, sydaRenWebRegister.cameraRequestCode);
                return;
            }
            if (dialogHost != null) {
                dialogHost.dismiss();
            }
            ToastUtil.showToast("需要照相权限");
            return;
        }
        if (dialogHost != null) {
            dialogHost.dismiss();
        }
    }

    // Long urls are shortened first so the QR code stays readable; the original url is the fallback
    private final void showResolvedUrl(final String str, final FrameLayout frameLayout, final WebBridge.ResultCallback resultCallback, final Activity activity) throws JSONException {
        // A null or empty url produces nothing, with no overlay and no answer to the callback. A
        // url of up to 30 characters is encoded as is; one of 45 characters goes through
        // shortenUrl first.
        if (!StringUtils.isEmpty(str)) {
            if (str.length() <= 30) {
                showQrCodeImage(str, frameLayout, resultCallback, activity);
            } else {
                // Every outcome ends in showQrCodeOf, so the page gets its channel 0 answer
                // whether shortening returns an encoded url, returns none, or fails.
                HttpApi.INSTANCE.shortenUrl(str, new HttpCallback.SimpleHttpCallback<ShortUrl>() {
                    @Override
                    public void onResponse(ShortUrl shortUrl) {
                        String encodedUrl = null;
                        // The short form is used only when the response, its info and a non-empty
                        // encoded url are all present; any missing piece falls through to the
                        // original url.
                        if ((shortUrl != null ? shortUrl.getInfo() : null) != null) {
                            ShortUrl.Info info = shortUrl.getInfo();
                            if (!StringUtils.isEmpty(info != null ? info.getEncodedUrl() : null)) {
                                ShortUrl.Info info1 = shortUrl.getInfo();
                                if (info1 != null) {
                                    encodedUrl = info1.getEncodedUrl();
                                }
                                Intrinsics.checkNotNull(encodedUrl);
                                SydaRenWebRegister.showQrCodeOf(SydaRenWebRegister.this, encodedUrl, frameLayout, resultCallback, activity);
                                return;
                            }
                        }
                        SydaRenWebRegister.showQrCodeOf(SydaRenWebRegister.this, str, frameLayout, resultCallback, activity);
                    }

                    @Override
                    public void onFailure(Integer errCode, String errorMsg, Throwable th) {
                        SydaRenWebRegister.showQrCodeOf(SydaRenWebRegister.this, str, frameLayout, resultCallback, activity);
                    }
                });
            }
        }
    }

    private final void openAlbum(Activity activity) {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        activity.startActivityForResult(intent, this.galleryRequestCode);
    }


    /**
     * Hands the whole request bundle to the shared router bridge; the result callback is never
     * answered by this handler.
     */
    private static final boolean openMiniProgram(Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        BaseRouterBridgeRegister baseRouterBridgeRegister = BaseRouterBridgeRegister.Companion.getInstance();
        Intrinsics.checkNotNull(jsonBundle);
        baseRouterBridgeRegister.openRouterPath(jsonBundle, activity);
        return true;
    }

    /**
     * Opens a fixed route, ignoring the request bundle, and leaves the callback unanswered.
     */
    private static final boolean openBookShelf(Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        UrlRouter.getInstance().open(activity, "/app/sydaren/bookShelf");
        return true;
    }

    /**
     * Forwards the entire request bundle as route parameters without answering the callback.
     */
    private static final boolean openAuthLogin(final Activity activity, final JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        UrlRouter.getInstance().openWithParams(activity, "/camp/authLogin", jsonBundle);
        return true;
    }

    /**
     * The answer arrives later from the parent check's result listener rather than from this
     * handler.
     */
    private static final boolean openParentGate(final Activity activity, final JsonBundle jsonBundle, final WebBridge.ResultCallback resultCallback) {
        new ParentCheckManager().showParentCheck(activity, true, i -> SydaRenWebRegister.sendParentGateResult(resultCallback, i));
        return true;
    }

    /**
     * pass is true only when the check reports 0; any other code, such as 1 or -1, gives false.
     */
    private static final void sendParentGateResult(WebBridge.ResultCallback resultCallback, int i) {
        JsonBundle jsonBundle = new JsonBundle();
        jsonBundle.put("pass", i == 0);
        resultCallback.respondSuccess(jsonBundle);
    }

    // Channel 1 or 2 shares at once; any other channel shows a share panel offering both
    private static final boolean handleShare(final SydaRenWebRegister sydaRenWebRegister, final Activity activity, final FrameLayout frameLayout, final JsonBundle jsonBundle, final WebBridge.ResultCallback resultCallback) throws JSONException {
        // The channel comes from "channel" and is 0 when the bundle is null. A non-empty
        // miniprogram_id wins over media_type. Otherwise media_type 0 shares a profile card, 1 an
        // image, 2 text, 3 or 4 web media; any other or missing value matches no branch, so
        // nothing is shared and the callback is left unanswered. Example: media_type 1 with
        // channel 2 calls shareImage at once, while channel 0 shows the panel.
        int i = jsonBundle != null ? jsonBundle.getInt("channel") : 0;
        if (StringUtils.isEmpty(jsonBundle != null ? jsonBundle.getString("miniprogram_id") : null)) {
            Integer integer = jsonBundle != null ? jsonBundle.getInt("media_type") : null;
            if (integer == null || integer.intValue() != 0) {
                if (integer == null || integer.intValue() != 1) {
                    if (integer == null || integer.intValue() != 2) {
                        if ((integer != null && integer.intValue() == 3) || (integer != null && integer.intValue() == 4)) {
                            // Without the share app installed, types 3 and 4 fall back to a QR
                            // code of the "url" field.
                            if (WeChatShareHelper.isWeChatInstalled(activity)) {
                                if (i == 1 || i == 2) {
                                    Intrinsics.checkNotNull(resultCallback);
                                    // Here integer is known to be 3 or 4, and shareWebPage picks
                                    // music for 3 and video for 4.
                                    sydaRenWebRegister.shareWebPage(i, integer.intValue(), jsonBundle, resultCallback);
                                } else {
                                    // The panel listeners call shareWebPage with channel 2 for the
                                    // secondary choice and 1 for the primary; this branch sets no
                                    // click listener on the container, so only the panel closes
                                    // it.
                                    ShareLayout shareLayout = new ShareLayout(activity);
                                    final Integer num2 = integer;
                                    shareLayout.setSecondaryShareListener(() -> SydaRenWebRegister.shareMediaTypeTwo(sydaRenWebRegister, num2, jsonBundle, resultCallback));
                                    shareLayout.setPrimaryShareListener(() -> SydaRenWebRegister.shareMediaTypeOne(sydaRenWebRegister, num2, jsonBundle, resultCallback));
                                    frameLayout.setVisibility(0);
                                    frameLayout.addView(shareLayout);
                                }
                            } else {
                                String string = jsonBundle.getString("url");
                                Intrinsics.checkNotNull(string);
                                Intrinsics.checkNotNull(resultCallback);
                                sydaRenWebRegister.showResolvedUrl(string, frameLayout, resultCallback, activity);
                            }
                        }
                    } else if (i == 1 || i == 2) {
                        Intrinsics.checkNotNull(resultCallback);
                        sydaRenWebRegister.shareText(i, jsonBundle, resultCallback);
                    } else {
                        ShareLayout shareLayout2 = new ShareLayout(activity);
                        shareLayout2.setSecondaryShareListener(() -> SydaRenWebRegister.shareTextTypeTwo(sydaRenWebRegister, jsonBundle, resultCallback));
                        shareLayout2.setPrimaryShareListener(() -> SydaRenWebRegister.shareTextTypeOne(sydaRenWebRegister, jsonBundle, resultCallback));
                        frameLayout.setVisibility(0);
                        frameLayout.addView(shareLayout2);
                    }
                } else if (WeChatShareHelper.isWeChatInstalled(activity)) {
                    if (i == 1 || i == 2) {
                        Intrinsics.checkNotNull(resultCallback);
                        sydaRenWebRegister.shareImage(i, jsonBundle, activity, resultCallback);
                    } else {
                        ShareLayout shareLayout3 = new ShareLayout(activity);
                        shareLayout3.setSecondaryShareListener(() -> SydaRenWebRegister.shareImageTypeTwo(sydaRenWebRegister, jsonBundle, activity, resultCallback));
                        shareLayout3.setPrimaryShareListener(() -> SydaRenWebRegister.shareImageTypeOne(sydaRenWebRegister, jsonBundle, activity, resultCallback));
                        frameLayout.setVisibility(0);
                        frameLayout.addView(shareLayout3);
                    }
                } else {
                    // The image fallback reads "fallback" instead of "url"; any exception on the
                    // way, such as checkNotNull on a missing value, is caught and answered with
                    // result false.
                    try {
                        String string2 = jsonBundle.getString("fallback");
                        Intrinsics.checkNotNull(string2);
                        Intrinsics.checkNotNull(resultCallback);
                        sydaRenWebRegister.showResolvedUrl(string2, frameLayout, resultCallback, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (resultCallback != null) {
                            JsonBundle failBundle = new JsonBundle();
                            failBundle.put("result", Boolean.FALSE);
                            resultCallback.respondSuccess(failBundle);
                        }
                    }
                }
            } else if (WeChatShareHelper.isWeChatInstalled(activity)) {
                if (i == 1 || i == 2) {
                    Intrinsics.checkNotNull(resultCallback);
                    sydaRenWebRegister.shareProfileCard(i, jsonBundle, activity, resultCallback);
                } else {
                    // The profile branch clears the container before adding the panel, and a tap
                    // on the container hides it; each panel choice also hides the container after
                    // sharing.
                    frameLayout.removeAllViews();
                    ShareLayout shareLayout4 = new ShareLayout(activity);
                    shareLayout4.setSecondaryShareListener(() -> SydaRenWebRegister.shareProfileAsTypeTwoAndClose(sydaRenWebRegister, jsonBundle, activity, resultCallback, frameLayout));
                    shareLayout4.setPrimaryShareListener(() -> SydaRenWebRegister.shareProfileAsTypeOneAndClose(sydaRenWebRegister, jsonBundle, activity, resultCallback, frameLayout));
                    frameLayout.setVisibility(0);
                    frameLayout.addView(shareLayout4);
                    frameLayout.setOnClickListener(view -> SydaRenWebRegister.hideSharePanel(frameLayout, view));
                }
            } else {
                // Without the share app, the profile card falls back to a QR code of its "url".
                String string3 = jsonBundle.getString("url");
                Intrinsics.checkNotNull(string3);
                Intrinsics.checkNotNull(resultCallback);
                sydaRenWebRegister.showResolvedUrl(string3, frameLayout, resultCallback, activity);
            }
        } else {
            // A mini program share needs both the bundle and the callback; checkNotNull throws a
            // NullPointerException if either is null.
            Intrinsics.checkNotNull(jsonBundle);
            Intrinsics.checkNotNull(resultCallback);
            sydaRenWebRegister.shareMiniProgram(i, jsonBundle, activity, resultCallback);
        }
        return true;
    }

    /**
     * Secondary panel choice: shares the profile card with channel 2, then hides the overlay
     * container.
     */
    private static final Unit shareProfileAsTypeTwoAndClose(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, Activity activity, WebBridge.ResultCallback resultCallback, FrameLayout frameLayout) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareProfileCard(2, jsonBundle, activity, resultCallback);
        ViewExtKt.setGone(frameLayout);
        return Unit.INSTANCE;
    }

    /**
     * Primary panel choice: channel 1, followed by hiding the overlay.
     */
    private static final Unit shareProfileAsTypeOneAndClose(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, Activity activity, WebBridge.ResultCallback resultCallback, FrameLayout frameLayout) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareProfileCard(1, jsonBundle, activity, resultCallback);
        ViewExtKt.setGone(frameLayout);
        return Unit.INSTANCE;
    }

    /**
     * Tap listener on the container, using the same hiding helper as the panel choices.
     */
    private static final void hideSharePanel(FrameLayout frameLayout, View view) {
        ViewExtKt.setGone(frameLayout);
    }

    /**
     * Image panel wrappers: the secondary choice passes channel 2 and the primary channel 1, and
     * both return Unit.INSTANCE.
     */
    private static final Unit shareImageTypeTwo(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, Activity activity, WebBridge.ResultCallback resultCallback) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareImage(2, jsonBundle, activity, resultCallback);
        return Unit.INSTANCE;
    }

    private static final Unit shareImageTypeOne(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, Activity activity, WebBridge.ResultCallback resultCallback) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareImage(1, jsonBundle, activity, resultCallback);
        return Unit.INSTANCE;
    }

    /**
     * Text panel wrappers follow the same mapping, secondary to 2 and primary to 1.
     */
    private static final Unit shareTextTypeTwo(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareText(2, jsonBundle, resultCallback);
        return Unit.INSTANCE;
    }

    private static final Unit shareTextTypeOne(SydaRenWebRegister sydaRenWebRegister, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareText(1, jsonBundle, resultCallback);
        return Unit.INSTANCE;
    }

    /**
     * num is unboxed here; it cannot be null because this panel is only built when media_type was
     * 3 or 4.
     */
    private static final Unit shareMediaTypeTwo(SydaRenWebRegister sydaRenWebRegister, Integer num, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        int intValue = num;
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareWebPage(2, intValue, jsonBundle, resultCallback);
        return Unit.INSTANCE;
    }

    private static final Unit shareMediaTypeOne(SydaRenWebRegister sydaRenWebRegister, Integer num, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        int intValue = num;
        Intrinsics.checkNotNull(resultCallback);
        sydaRenWebRegister.shareWebPage(1, intValue, jsonBundle, resultCallback);
        return Unit.INSTANCE;
    }

    /**
     * Only "keywords" reaches the search route; other request fields are dropped and the callback
     * is left unanswered.
     */
    private static final boolean searchBook(Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        String string = jsonBundle.getString("keywords");
        JsonBundle jsonBundle2 = new JsonBundle();
        jsonBundle2.put("keywords", string);
        UrlRouter.getInstance().openWithParams(activity, "/book/search", jsonBundle2);
        return true;
    }

    /**
     * The feedback route receives the whole request bundle; no answer is sent.
     */
    private static final boolean openFeedback(Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        UrlRouter.getInstance().openWithParams(activity, "/camp/new_feedback", jsonBundle);
        return true;
    }

    // On these store channels only in-app upgrade users download directly; others go to the app's detail page
    private static final boolean goToUpdateApp(JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        // On the four listed channels, an in-app upgrade user downloads from "link" while others
        // get the app detail page with no download and no answer; every other channel downloads
        // directly. An empty link outside the catch sends no answer. Any exception, including a
        // null channel making equals throw, retries the download from "link" or, when it is empty,
        // answers result false and shows a toast.
        try {
            String channel = ChannelConfig.getInstance().getChannel();
            if (channel.equals("huawei") || channel.equals("xiaomi") || channel.equals("oppo") || channel.equals("vivo")) {
                if (AppConfig.getInstance().isInAppUpgradeUser()) {
                    String string = jsonBundle.getString("link");
                    if (!StringUtils.isEmpty(string)) {
                        ApkDownloader.getInstance().download(string, resultCallback);
                    }
                } else {
                    ScreenUtils.openAppDetail(AppContext2.getAppContext());
                }
            } else {
                String string2 = jsonBundle.getString("link");
                if (!StringUtils.isEmpty(string2)) {
                    ApkDownloader.getInstance().download(string2, resultCallback);
                }
            }
        } catch (Exception e) {
            String string3 = jsonBundle.getString("link");
            if (!StringUtils.isEmpty(string3)) {
                ApkDownloader.getInstance().download(string3, resultCallback);
            } else {
                JsonBundle jsonBundle2 = new JsonBundle();
                jsonBundle2.put("result", Boolean.FALSE);
                resultCallback.respondSuccess(jsonBundle2);
                ToastUtil.showToastRes(PayStrings.updateLinkInvalid);
            }
        }
        return true;
    }

    /**
     * The callback is stored first so that failures while preparing the file also reach the page
     * through onFailure. A "url" without a leading slash gets one, for example "api/upload"
     * becomes "/api/upload".
     */
    private static final boolean uploadFile(final SydaRenWebRegister sydaRenWebRegister, final Activity activity, final JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        sydaRenWebRegister.callback = resultCallback;
        String string = jsonBundle.getString("localPath");
        String string2 = jsonBundle.getString("url");
        if (!StringUtils.isEmpty(string2)) {
            Intrinsics.checkNotNull(string2);
            if (!StringsKt.startsWith(string2, "/", false)) {
                string2 = "/" + string2;
            }
        }
        String string3 = jsonBundle.getString("mimeType");
        String string4 = jsonBundle.getString("json");
        String string5 = jsonBundle.getString("data");
        String str = string;
        // Inline data is written to a local file first
        if (!TextUtils.isEmpty(string5)) {
            // A jpeg payload is decoded from base64 into a new image file; any other type is
            // written as characters to "temp_" plus the current milliseconds in the cache
            // directory. A failure reports through onFailure and returns without starting an
            // upload.
            try {
                if (Intrinsics.areEqual(string3, "image/jpeg")) {
                    File fileNewImageFile = MediaFileHelper.INSTANCE.newImageFile(activity);
                    str = fileNewImageFile.getAbsolutePath();
                    ImageUtils.INSTANCE.saveBase64ToFile(string5, str);
                } else {
                    File file = new File(activity.getCacheDir(), "temp_" + System.currentTimeMillis());
                    FileWriter fileWriter = new FileWriter(file);
                    Intrinsics.checkNotNull(string5);
                    char[] charArray = string5.toCharArray();
                    Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                    fileWriter.write(charArray);
                    fileWriter.flush();
                    fileWriter.close();
                    str = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
                sydaRenWebRegister.onFailure(String.valueOf(e.getMessage()));
                return true;
            }
        } else {
            // Without inline data, localPath must be present; checkNotNull throws a
            // NullPointerException otherwise, and nothing here catches it.
            Intrinsics.checkNotNull(str);
            if (StringsKt.startsWith(str, "file://", false)) {
                Intrinsics.checkNotNull(str);
                String strSubstring = str.substring(7);
                Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
                str = strSubstring;
            }
        }
        // Upload results come back through onSuccess or onFailure on this instance, which answer
        // the callback stored above.
        new PicUploader(str, string3, sydaRenWebRegister).startUpload(string2, string4);
        return true;
    }

    /**
     * Stores the callback before building the sheet so the cancel option can answer it.
     */
    private static final boolean openSelectSheet(SydaRenWebRegister sydaRenWebRegister, Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        sydaRenWebRegister.sheetCallback = resultCallback;
        sydaRenWebRegister.showPickerDialog(activity);
        return true;
    }

    /**
     * Requests notification permission and answers an empty bundle immediately, without waiting
     * for the user's choice or depending on the "enable" value.
     */
    private static final boolean enableNotification(final Activity activity, final JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        jsonBundle.getBoolean("enable");
        NotificationSettings.INSTANCE.requestNotificationPermission(activity);
        resultCallback.respondSuccess(new JsonBundle());
        return true;
    }

    /**
     * Answers with an empty bundle right after asking the router to open the popup route.
     */
    private static final boolean openAvatarWidgetPopup(Activity activity, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        UrlRouter.getInstance().open(activity, "/camp/avatar_widget_popup");
        resultCallback.respondSuccess(new JsonBundle());
        return true;
    }

    /**
     * Answers with the current notification state under "enabled".
     */
    private static final boolean checkNotification(JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        JsonBundle jsonBundle2 = new JsonBundle();
        jsonBundle2.put("enabled", NotificationSettings.INSTANCE.areNotificationsEnabled());
        resultCallback.respondSuccess(jsonBundle2);
        return true;
    }

    /**
     * Each share path and the QR overlay answer the page with this single field; the QR overlay
     * reports channel 0.
     */
    private final void sendChannelResult(Integer num, WebBridge.ResultCallback resultCallback) {
        JsonBundle jsonBundle = new JsonBundle();
        jsonBundle.put("channel", num);
        resultCallback.respondSuccess(jsonBundle);
    }

    /**
     * Inline base64 "image_data" is preferred over loading "image_url". The callback is answered
     * right after the share starts, before any image has loaded; when no inline data exists and
     * the activity is destroyed, nothing is shared but the page still gets its answer.
     */
    private final void shareImage(final int i, final JsonBundle jsonBundle, final Activity activity, final WebBridge.ResultCallback resultCallback) {
        final String string = jsonBundle.getString("image_url");
        String string2 = jsonBundle.getString("image_data");
        if (!StringUtils.isEmpty(string2)) {
            WeChatShareHelper weChatShareHelperGetInstance = WeChatShareHelper.getInstance();
            boolean z = i == 1;
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            Intrinsics.checkNotNull(string2);
            weChatShareHelperGetInstance.shareImage(z, imageUtils.decodeBase64Image(string2));
        } else if (!activity.isDestroyed()) {
            GlideImageLoader.loadBitmap(activity, string, bitmap -> SydaRenWebRegister.onShareImageLoaded(i, activity, bitmap));
        }
        sendChannelResult(Integer.valueOf(i), resultCallback);
    }

    /**
     * A null or recycled bitmap is replaced by the default share cover, so the share still goes
     * out.
     */
    private static final void onShareImageLoaded(int i, Activity activity, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.defaultShareCover);
            WeChatShareHelper.getInstance().shareImage(i == 1, bitmapDecodeResource);
        } else {
            WeChatShareHelper.getInstance().shareImage(i == 1, bitmap);
        }
    }

    /**
     * Media type 3 shares as music and any other value, 4 in practice, as video; the url is passed
     * twice to the helper. image_data is required here: checkNotNull throws a NullPointerException
     * when it is absent.
     */
    private final void shareWebPage(int i, int i2, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        String string = jsonBundle.getString("url");
        String string2 = jsonBundle.getString("title");
        String string3 = jsonBundle.getString("description");
        String string4 = jsonBundle.getString("image_data");
        if (i2 == 3) {
            WeChatShareHelper weChatShareHelperGetInstance = WeChatShareHelper.getInstance();
            boolean z = i == 1;
            ImageUtils imageUtils = ImageUtils.INSTANCE;
            Intrinsics.checkNotNull(string4);
            weChatShareHelperGetInstance.shareMusic(z, string2, string3, string, string, imageUtils.decodeBase64Image(string4));
        } else {
            WeChatShareHelper weChatShareHelperGetInstance2 = WeChatShareHelper.getInstance();
            boolean z2 = i == 1;
            ImageUtils imageUtils2 = ImageUtils.INSTANCE;
            Intrinsics.checkNotNull(string4);
            weChatShareHelperGetInstance2.shareVideo(z2, string2, string3, string, string, imageUtils2.decodeBase64Image(string4));
        }
        sendChannelResult(Integer.valueOf(i), resultCallback);
    }

    /**
     * Unlike the other share paths, a destroyed activity means neither sharing nor answering the
     * callback. Without image_url the default cover is used at once. The channel is passed to the
     * helper as an int instead of being turned into a boolean.
     */
    private final void shareMiniProgram(final int i, JsonBundle jsonBundle, Activity activity, final WebBridge.ResultCallback resultCallback) {
        final WXMiniProgramObject wXMiniProgramObjectBuildMiniProgramObject = MiniProgramBuilder.buildMiniProgramObject(jsonBundle);
        String string = jsonBundle.getString("image_url");
        final String string2 = jsonBundle.getString("title");
        final String string3 = jsonBundle.getString("description");
        if (!activity.isDestroyed()) {
            if (!StringUtils.isEmpty(string)) {
                GlideImageLoader.loadBitmap(activity, string, bitmap -> SydaRenWebRegister.onMiniProgramBitmapLoaded(i, string2, string3, wXMiniProgramObjectBuildMiniProgramObject, bitmap));
            } else {
                Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.defaultShareCover);
                WeChatShareHelper.getInstance().shareMiniProgram(i, string2, string3, bitmapDecodeResource, wXMiniProgramObjectBuildMiniProgramObject, null);
            }
            sendChannelResult(Integer.valueOf(i), resultCallback);
        }
    }

    /**
     * Fallback cover comes from the application context because no activity is captured in this
     * callback.
     */
    private static final void onMiniProgramBitmapLoaded(int i, String str, String str2, WXMiniProgramObject wXMiniProgramObject, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            WeChatShareHelper.getInstance().shareMiniProgram(i, str, str2, bitmap, wXMiniProgramObject, null);
        } else {
            Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(AppContext2.getAppContext().getResources(), DrawableIds.defaultShareCover);
            WeChatShareHelper.getInstance().shareMiniProgram(i, str, str2, bitmapDecodeResource, wXMiniProgramObject, null);
        }
    }

    /**
     * Only the "description" field is shared; channel 1 maps to true for the helper.
     */
    private final void shareText(int i, JsonBundle jsonBundle, WebBridge.ResultCallback resultCallback) {
        WeChatShareHelper.getInstance().shareText(i == 1, jsonBundle.getString("description"));
        sendChannelResult(Integer.valueOf(i), resultCallback);
    }

    /**
     * The avatar is loaded only when it is non-empty and the activity is alive; otherwise the web
     * page is shared at once with no thumbnail. The callback is answered before any avatar load
     * completes.
     */
    private final void shareProfileCard(final int i, JsonBundle jsonBundle, final Activity activity, final WebBridge.ResultCallback resultCallback) {
        final String string = jsonBundle.getString("url");
        final String string2 = jsonBundle.getString("title");
        final String string3 = jsonBundle.getString("description");
        String string4 = jsonBundle.getString("avatar");
        if (!StringUtils.isEmpty(string4) && !activity.isDestroyed()) {
            GlideImageLoader.loadBitmap(activity, string4, bitmap -> SydaRenWebRegister.onProfileBitmapLoaded(i, string2, string3, string, activity, bitmap));
        } else {
            WeChatShareHelper.getInstance().shareWebpage(i == 1, string2, string3, string, null, true);
        }
        sendChannelResult(Integer.valueOf(i), resultCallback);
    }

    /**
     * Uses the default cover when the avatar bitmap is null or recycled.
     */
    private static final void onProfileBitmapLoaded(int i, String str, String str2, String str3, Activity activity, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            Bitmap bitmapDecodeResource = BitmapFactory.decodeResource(activity.getResources(), DrawableIds.defaultShareCover);
            WeChatShareHelper.getInstance().shareWebpage(i == 1, str, str2, str3, bitmapDecodeResource, true);
        } else {
            WeChatShareHelper.getInstance().shareWebpage(i == 1, str, str2, str3, bitmap, true);
        }
    }

    /**
     * Getters expose state from the photo sheet flow and the two request codes to code outside
     * this class.
     */
    public final DialogHost getPickerDialog() {
        return pickerDialog;
    }

    public final File getPhotoFile() {
        return photoFile;
    }

    public final WebBridge.ResultCallback getSheetCallback() {
        return sheetCallback;
    }

    public final int getGalleryRequestCode() {
        return galleryRequestCode;
    }

    public final int getCameraRequestCode() {
        return cameraRequestCode;
    }

    /**
     * Registers screen capture on the container first, then each script handler. Handlers capture
     * activity and flContainer from this call, so share panels and QR codes always go into the
     * container passed here.
     */
    public final void registerBridgeHandlers(BaseWebView baseWebView, FrameLayout flContainer, Activity activity) {
        Intrinsics.checkNotNullParameter(baseWebView, "baseWebView");
        Intrinsics.checkNotNullParameter(flContainer, "flContainer");
        Intrinsics.checkNotNullParameter(activity, "activity");
        ScreenCapture.registerCaptureBridge(baseWebView, flContainer);
        baseWebView.registerJsCallback("weixin", "miniprogram", (jsonBundle, resultCallback) -> SydaRenWebRegister.openMiniProgram(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("square", "bookshelf", (jsonBundle, resultCallback) -> SydaRenWebRegister.openBookShelf(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("book", "search", (jsonBundle, resultCallback) -> SydaRenWebRegister.searchBook(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("camp", "new_feedback", (jsonBundle, resultCallback) -> SydaRenWebRegister.openFeedback(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("core", "goToUpdateAPP", (jsonBundle, resultCallback) -> SydaRenWebRegister.goToUpdateApp(jsonBundle, resultCallback));
        final SydaRenWebRegister sydaRenWebRegister = this;
        baseWebView.registerJsCallback("http", "uploadFile", (jsonBundle, resultCallback) -> SydaRenWebRegister.uploadFile(sydaRenWebRegister, activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("utils", "openSelectSheet", (jsonBundle, resultCallback) -> SydaRenWebRegister.openSelectSheet(sydaRenWebRegister, activity, jsonBundle, resultCallback));
        // The pay helper is bound to the activity of the first registration; later calls reuse it
        // until clearState nulls it.
        if (this.payHelper == null) {
            PayHelper payHelper = new PayHelper(activity);
            this.payHelper = payHelper;
            baseWebView.startPay(payHelper);
        }
        baseWebView.registerJsCallback("camp", "enableNotification", (jsonBundle, resultCallback) -> SydaRenWebRegister.enableNotification(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("camp", "avatar_widget_popup", (jsonBundle, resultCallback) -> SydaRenWebRegister.openAvatarWidgetPopup(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("camp", "checkNotification", (jsonBundle, resultCallback) -> SydaRenWebRegister.checkNotification(jsonBundle, resultCallback));
        baseWebView.registerJsCallback("camp", "authLogin", (jsonBundle, resultCallback) -> SydaRenWebRegister.openAuthLogin(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("camp", "parentGate", (jsonBundle, resultCallback) -> SydaRenWebRegister.openParentGate(activity, jsonBundle, resultCallback));
        baseWebView.registerJsCallback("social", "share", (jsonBundle, resultCallback) -> SydaRenWebRegister.handleShare(sydaRenWebRegister, activity, flContainer, jsonBundle, resultCallback));
    }


    /**
     * Copies each top-level key of the uploader's JSON into a JsonBundle using opt, so nested
     * objects pass through as their JSON values; if no callback is stored, the result is dropped.
     */
    @Override
    public void onSuccess(JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        if (this.callback != null) {
            JsonBundle jsonBundle = new JsonBundle();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                jsonBundle.put(next, jsonObject.opt(next));
            }
            WebBridge.ResultCallback resultCallback = this.callback;
            Intrinsics.checkNotNull(resultCallback);
            resultCallback.respondSuccess(jsonBundle);
        }
    }

    /**
     * Logs the message and answers the page with result false; a null message fails
     * checkNotNullParameter before anything is sent.
     */
    @Override
    public void onFailure(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Analytics.reportLog("HiiiWebViewActivity", "uploapPicError msg is : " + msg);
        if (this.callback != null) {
            JsonBundle jsonBundle = new JsonBundle();
            jsonBundle.put("result", Boolean.FALSE);
            this.callback.respondSuccess(jsonBundle);
        }
    }

    /**
     * Resets the upload flags, deletes the cache and temp files and releases the pay helper;
     * nulling payHelper lets the next registerBridgeHandlers call create a new one. callback and
     * sheetCallback are not reset here.
     */
    public final void clearState() {
        uploading = false;
        pendingCallback = null;
        File file = cacheFile;
        if (file != null) file.delete();
        File file2 = tempFile;
        if (file2 != null) file2.delete();
        cacheFile = null;
        tempFile = null;

        if (payHelper != null) payHelper.release();
        payHelper = null;
    }
}
