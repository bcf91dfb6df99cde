/*
 * Hosts web pages in a WebView subclass and connects them to native features through a WebBridge
 * created in the constructor. Construction installs settings, a chrome client, a page client and a
 * download handler. Page events flow from these clients into logging, timing, analytics reports
 * and the optional ViewListener and ErrorListener. File choosing and photo capture start
 * activities for result, and the WebView's upload callback stays pending until
 * deliverFileChooserResult hands back the URIs. Attaching to a window registers app-wide component
 * and activity-lifecycle callbacks, which become background and foreground notifications for the
 * page; detaching removes them.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import cn.cydevex.ui.widget.SelectSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.web.WebBridge;

import app.analytics.JsonBundle;
import app.analytics.ErrorInfo;
import app.analytics.Analytics;
import analytics.AnalyticsReporter;
import app.util4.AppContext2;
import app.util3.FileUtils;
import app.util3.JsonSource;
import app.util3.StoragePaths;
import app.util4.ClickGuard;
import app.util4.DeviceUtils;
import app.permission.PermissionHelper;
import app.permission.StorageSavePermissionTip;
import imageloader.GlideImageLoader;
import richtext.ActivityUtils;
import app.webview3.FileScanner;
import app.webview3.TrackedWebView;
import app.webview3.UrlParams;
import app.webview3.WebViewTiming;
import toast.ToastUtil;

import res.ids.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the bridge's title-bar and page-host roles by forwarding to callbacks set from outside. It
 * is also its own long-click, component-callback and activity-lifecycle listener.
 */
public class BaseWebView extends TrackedWebView implements View.OnLongClickListener,
        WebBridge.TitleBar,
        WebBridge.PageHost,
        ComponentCallbacks2,
        Application.ActivityLifecycleCallbacks {

    /**
     * Pending file-chooser callback from the WebView. It is set when a chooser opens and cleared
     * once a result or null is delivered, so deliverFileChooserResult answers a given callback at
     * most once.
     */
    private ValueCallback uploadCallback;
    /**
     * Receives right-bar-button requests only; orientation, full-screen and close-button requests
     * go to navigationCallback instead.
     */
    private WebBridge.TitleBar customNavigationCallback;
    private ErrorListener errorListener;
    private WebBridge.PageHost navigationCallback;
    private String photoPath;
    private WebBridge bridge;
    /**
     * Image URL from the last image long press, read later by the save callback after permission
     * and loading finish.
     */
    private String longClickUrl = "";
    /**
     * Set by reloadHomeUrl and cleared at the end of the next onPageFinished, so the home-URL
     * check in that one finish is skipped.
     */
    private boolean reloading;
    private boolean longClickEnabled = true;
    /**
     * True after a TRIM_MEMORY_UI_HIDDEN trim and until the next activity resume; it decides the
     * type value sent to the page's background and foreground callbacks.
     */
    private boolean inBackground;
    /**
     * Page loaded by reloadHomeUrl, which destroyWebView also calls.
     */
    private String homeUrl = "about:blank";
    /**
     * URL of the last finished page, updated in onPageFinished; it holds a placeholder text until
     * the first page finishes.
     */
    private String previousUrl = " first url";
    private String urlKey = "url";
    private String preUrlKey = "preUrl";
    private String containerKey = "container";
    private ViewListener viewListener;

    /**
     * Optional helper supplying the domain whitelist, URL overrides, the back-disable state and
     * pause, resume and destroy hooks; canHandleBack returns false while it is null.
     */
    private WebPageClient webViewHelper;

    private JsonSource deviceInfoProvider;

    private WebChromeClient chromeClient;

    /**
     * Optional hook given the WebView, callback and params of each file-chooser request; returning
     * true means it took over the request and the default handling is skipped.
     */
    public Function3 fileChooserListener;

    /**
     * Optional supplier of the video poster bitmap, invoked with a null argument; when unset the
     * platform default is used.
     */
    public Function1 posterProvider;

    /**
     * Optional hook invoked with each URL as its page starts loading, before the bridge is reset.
     */
    public Function1 pageStartListener;

    public WebPageClient getIWebViewHelper() {
        return webViewHelper;
    }

    public PageFinishedListener getOnPageFinishedListener() {
        return null;
    }

    public void setOnPageFinishedListener(PageFinishedListener listener) {
    }

    public JsonSource getUpLoadDeviceInfoImp() {
        return deviceInfoProvider;
    }

    /**
     * Also pushes the provider into the bridge, because setupWebView only passed whatever value
     * the field held during construction.
     */
    public void setUpLoadDeviceInfoImp(JsonSource deviceInfoProvider) {
        this.deviceInfoProvider = deviceInfoProvider;
        if (bridge != null) {
            bridge.setDeviceInfoProvider(deviceInfoProvider);
        }
    }

    public WebBridge getmBridge() {
        return bridge;
    }

    public ValueCallback<Uri[]> getmUploadCallbackAboveFive() {
        return uploadCallback;
    }

    public void setmUploadCallbackAboveFive(ValueCallback<Uri[]> valueCallback) {
        uploadCallback = valueCallback;
    }

    /**
     * Builds the bridge and configures the view right away, so the bridge exists before any other
     * method can run.
     */
    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    private void initialize() {
        Activity ownerActivity = ActivityUtils.findActivity(this);
        setupWebView(ownerActivity);
    }

    /**
     * Creates the chrome client that supplies the video poster, reports console errors, forwards
     * progress and title to the ViewListener and handles file-chooser requests.
     */
    private void initChromeClient() {
        chromeClient = new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                if (posterProvider != null) {
                    return (Bitmap) posterProvider.invoke(null);
                }
                return super.getDefaultVideoPoster();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only ERROR-level messages are reported; other levels go straight to default
                // handling. Each report carries message, source and line, plus the current URL and
                // title when they are non-empty.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    try {
                        Map<String, Object> params = new HashMap<>();

                        params.put("message", consoleMessage.message());
                        params.put("sourceId", consoleMessage.sourceId());
                        params.put("lineNumber", consoleMessage.lineNumber());
                        String url = getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            params.put("url", url);
                        }
                        String title = getTitle();
                        if (!TextUtils.isEmpty(title)) {
                            params.put("title", title);
                        }

                        AnalyticsReporter.reportEventWithParams(AppContext2.get(), "webConsole", "error", params);

                        // When an error message contains this fixed text, the same text is shown
                        // as a toast; posting puts the toast on the view's message queue instead
                        // of showing it inside the console callback.
                        if (!TextUtils.isEmpty(consoleMessage.message())
                                && consoleMessage.message().contains("账号异常，请联系客服解决")) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMessage("账号异常，请联系客服解决");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (viewListener != null) {
                    viewListener.onLoadProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (viewListener != null) {
                    viewListener.onTitleChanged(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false when the owner activity fails ClickGuard leaves the request
                // unhandled and does not store the callback.
                final Activity activity = ActivityUtils.findActivity(BaseWebView.this);
                if (ClickGuard.isInvalid(activity)) {
                    return false;
                }

                // Stored before any branch, so the later paths, including the photo sheet and the
                // camera, can answer it through the shared field.
                uploadCallback = filePathCallback;

                if (fileChooserListener != null && (Boolean) fileChooserListener.invoke(webView, filePathCallback, fileChooserParams)) {
                    return true;
                }

                // Capture requests go to the camera-or-gallery sheet instead of a plain picker.
                if (fileChooserParams.isCaptureEnabled()) {
                    showImageSourceSheet();
                    return true;
                }

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes == null || acceptTypes.length == 0 || TextUtils.isEmpty(acceptTypes[0])) {
                    intent.setType("*/*");
                } else {
                    intent.setType(fileChooserParams.getAcceptTypes()[0]);
                }
                // The result arrives in the activity's onActivityResult under request code 10000.
                // The pending callback stays open until the owner passes the URIs to
                // deliverFileChooserResult.
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(Strings.chooserTitle)), 10000);
                return true;
            }
        };
    }

    /**
     * Does nothing for a null bundle or when the manager config turns logging off. Errors go to
     * Logcat under the runtime class name; other events are sent through Analytics.reportMessage.
     */
    private void logMessage(JsonBundle bundle, boolean error) {
        if (bundle == null) {
            return;
        }

        if (!WebViewManager.getInstance().getConfig().logEnabled) {
            return;
        }

        String tag = getClass().getSimpleName();
        if (error) {
            Log.e(tag, bundle.toString());
        } else {
            Analytics.reportMessage(tag, bundle.toString());
        }
    }

    private void logInfo(JsonBundle bundle) {
        logMessage(bundle, false);
    }

    private void logError(JsonBundle bundle) {
        logMessage(bundle, true);
    }

    /**
     * Registers this view for component callbacks such as memory trims. When the global context is
     * an Application, it also registers for activity lifecycle callbacks; otherwise only a log
     * entry is reported, and the pause and resume notifications to the page do not happen.
     */
    private void registerCallbacks() {
        AppContext2.get().registerComponentCallbacks(this);
        if (AppContext2.get() instanceof Application) {
            Application app = (Application) AppContext2.get();
            app.registerActivityLifecycleCallbacks(this);
        } else {
            Analytics.reportLog("webview", "depend on application context");
        }
    }

    /**
     * Called on each page start, so JS callbacks registered by the previous page are dropped and
     * back handling is enabled again for the new page.
     */
    private void resetBridge() {
        bridge.backgroundCallback = null;
        bridge.foregroundCallback = null;
        bridge.recordTimeoutCallback = null;
        bridge.backEnabled = true;
    }

    private void startCamera(Activity context) {
        takePhoto(context);
    }

    /**
     * Applies the helper's domain whitelist to the bridge; with no helper the bridge keeps
     * whatever whitelist it had.
     */
    private void bindHelper() {
        if (webViewHelper != null) {
            bridge.setDomainWhitelist(webViewHelper.getDomainWhitelist());
        }
    }

    /**
     * Creates the bridge first because the rest of the view uses it. The web cache folder under
     * the app cache dir is created if missing before the settings point to it.
     */
    private void setupWebView(final Activity activity) {
        bridge = new WebBridge(this);

        WebSettings settings = getSettings();
        String cacheDir = StoragePaths.getInstance().getCacheDir() + "webcache/";
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        WebBridge.initWebSettings(settings, cacheDir);
        // Must run before setWebChromeClient below, which reads the chromeClient field.
        initChromeClient();
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setOnLongClickListener(this);
        setWebChromeClient(chromeClient);
        setWebViewClient(new PageClient());
        setDownloadListener(new DownloadHandler());

        // Registers this view as the bridge's page host and title bar, so page requests are routed
        // through the forwarding methods below.
        bridge.setPageHost(this);
        bridge.setTitleBar(this);
        bridge.setDeviceInfoProvider(deviceInfoProvider);
    }

    /**
     * Asks for camera permission, then starts the capture activity with request code 1001, writing
     * to getPhotoFilePath. Denied permission or no storage path answers the pending chooser with
     * null, so the page is not left waiting.
     */
    public void takePhoto(final Activity activity) {
        PermissionHelper.getInstance().requestCameraPermission(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    String path = getPhotoFilePath();
                    if (path == null) {
                        deliverFileChooserResult(null);
                        return;
                    }

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    File imageFile = new File(path);
                    Uri imageUri;
                    // From Android N on, the camera is handed a FileProvider content URI with the
                    // package name as authority; older versions get a plain file URI.
                    if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                        imageUri = FileProvider.getUriForFile(activity, AppContext2.get().getPackageName(), imageFile);
                    } else {
                        imageUri = Uri.fromFile(imageFile);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    activity.startActivityForResult(intent, 1001);
                } else {
                    ToastUtil.showRes(Strings.cameraPermissionDenied);
                    deliverFileChooserResult(null);
                }
            }
        });
    }

    /**
     * Answers the pending chooser once and clears it. A null array reports that nothing was
     * chosen, and a call with no pending callback does nothing.
     */
    public void deliverFileChooserResult(Uri[] results) {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(results);
            uploadCallback = null;
        }
    }

    public boolean hasUploadCallback() {
        return uploadCallback != null;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Adds a page-callable handler to the bridge under the given module and method names.
     */
    public void registerJsCallback(String module, String method, WebBridge.MethodHandler methodHandler) {
        bridge.registerHandler(module, method, methodHandler);
    }

    /**
     * Ignores a null pay; otherwise registers the bridge's handlers with the pay title and message
     * resources before installing the pay object.
     */
    public void startPay(WebBridge.Pay pay) {
        if (pay == null) {
            return;
        }
        bridge.registerAllHandlers(Strings.payTitle, Strings.payMessage);
        bridge.setPay(pay);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Ignores null; otherwise installs the recorder in the bridge with a 180 * 1000 ms
     * (three-minute) maximum duration and looping on. Navigation and destroyWebView cancel it.
     */
    public void setLoadTimeoutHandler(WebBridge.AudioRecorder recorder) {
        if (recorder == null) {
            return;
        }
        bridge.recorder = recorder;
        bridge.recorder.setMaxDuration(180 * 1000);
        bridge.recorder.setLoop(true);
    }

    /**
     * Binds the helper's whitelist right away. A later helper replaces it, and null leaves the
     * bridge's whitelist unchanged.
     */
    public void setWebViewHelper(WebPageClient helper) {
        webViewHelper = helper;
        bindHelper();
    }

    /**
     * Packs source, failing URL, code and description into JSON, wraps it with the module tag in
     * an ErrorInfo and reports it. Any exception while building or sending is caught and dropped,
     * so the page callbacks continue.
     */
    void reportError(String ErrorTag, String src, String url, int code, String desc) {
        try {
            JSONObject content = new JSONObject();
            content.put("source", src);
            content.put("failingUrl", url);
            content.put("errorCode", code);
            content.put("description", desc);
            ErrorInfo paramInfo = new ErrorInfo();
            paramInfo.setModule(ErrorTag);
            paramInfo.setCustom(content.toString());
            AnalyticsReporter.reportTaggedEventCallbackDefault("WebView", "1001", paramInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Marks the next finish as a reload before loading homeUrl.
     */
    public void reloadHomeUrl() {
        reloading = true;
        loadUrl(homeUrl);
    }

    /**
     * A page-registered back hook takes priority and is answered and cleared, so it consumes one
     * back press only. Otherwise history steps back with all bridge audio stopped. Returns false
     * when neither applies, so the caller can handle back itself.
     */
    public boolean goBackIfPossible() {
        if (bridge.backPressedCallback != null) {
            bridge.backPressedCallback.respondSuccess(null);
            bridge.backPressedCallback = null;
            return true;
        }
        if (canGoBack()) {
            goBack();

            bridge.stopAllAudio();

            return true;
        }
        return false;
    }

    /**
     * Pauses the view, and the global JS timers when the manager config manages them. stopMusic
     * chooses between stopping all bridge audio and the bridge's own pause.
     */
    public void pauseWebView(boolean stopMusic) {
        onPause();
        if (WebViewManager.getInstance().getConfig().manageTimers) {
            pauseTimers();
        }
        if (webViewHelper != null) {
            webViewHelper.onPause();
        }
        if (stopMusic) {
            bridge.stopAllAudio();
        } else {
            bridge.onPause();
        }
    }

    /**
     * Tears down in this order: cancels recording, stops loading, removes children, disables
     * JavaScript, loads homeUrl with the reload flag set, stops audio, releases the bridge, then
     * destroys and drops the helper. Callbacks stay registered until detach.
     */
    public void destroyWebView() {
        if (bridge.recorder != null) {
            bridge.recorder.cancel();
        }
        stopLoading();
        removeAllViews();
        getSettings().setJavaScriptEnabled(false);

        reloadHomeUrl();
        bridge.stopAllAudio();
        bridge.release();
        if (webViewHelper != null) {
            webViewHelper.onDestroy();
            webViewHelper = null;
        }
    }

    /**
     * Mirror of pauseWebView: resumes the view, the timers when configured, the helper and the
     * bridge.
     */
    public void resumeWebView() {
        onResume();
        if (WebViewManager.getInstance().getConfig().manageTimers) {
            resumeTimers();
        }
        if (webViewHelper != null) {
            webViewHelper.onResume();
        }
        bridge.onResume();
    }

    /**
     * Offers take-photo (id 1) and pick-photo (id 2) options; any other selection answers the
     * pending chooser with null.
     */
    public void showImageSourceSheet() {
        final Activity activity = ActivityUtils.findActivity(this);
        if (ClickGuard.isInvalid(activity)) {
            return;
        }

        ArrayList<SelectSheet.SheetItem> items = new ArrayList<SelectSheet.SheetItem>() {
            {
                add(new SelectSheet.SheetItem(1, activity.getString(Strings.takePhotoOption)));
                add(new SelectSheet.SheetItem(2, activity.getString(Strings.pickPhotoOption)));
            }
        };

        SelectSheet.show(activity, "", items, new SelectSheet.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (index == 1) {
                    startCamera(activity);
                } else if (index == 2) {
                    // 选择照片
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    // Uses the same request code 10000 as the plain picker, so one result path
                    // covers both.
                    activity.startActivityForResult(Intent.createChooser(intent, activity.getString(Strings.chooserTitle)), 10000);
                } else {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                }
            }
        });
    }

    /**
     * Builds the capture path once and reuses it for later captures; with pictures dir /p and a
     * clock reading of 123 ms it returns /p/123.jpg. A missing pictures dir shows a toast, returns
     * null and leaves the field unset, so the next call tries again.
     */
    public String getPhotoFilePath() {
        if (photoPath == null) {
            String picturesDir = StoragePaths.getInstance().getPicturesDir();
            if (picturesDir == null) {
                ToastUtil.showResId(Strings.noStorage);
                return null;
            }

            photoPath = picturesDir + "/" + System.currentTimeMillis() + ".jpg";
        }
        return photoPath;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Counterpart of registerCallbacks; it runs on detach, so the app stops holding this view as a
     * listener.
     */
    public void unregisterCallbacks() {
        AppContext2.get().getApplicationContext().unregisterComponentCallbacks(this);

        if (AppContext2.get() instanceof Application) {
            Application app = (Application) AppContext2.get();
            app.unregisterActivityLifecycleCallbacks(this);
        } else {
            Analytics.reportLog("webview", "depend on application context2");
        }
    }

    /**
     * Does nothing unless canHandleBack allows it. A page back hook is answered and cleared first.
     * Otherwise history goes back with audio stopped, and with no history the ViewListener's
     * onBack is called.
     */
    @Override
    public void handleBack() {
        if (canHandleBack()) {
            if (bridge.backPressedCallback != null) {
                bridge.backPressedCallback.respondSuccess(null);
                bridge.backPressedCallback = null;
                return;
            }
            if (canGoBack()) {
                goBack();

                bridge.stopAllAudio();
            } else if (viewListener != null) {
                viewListener.onBack();
            }
        }
    }

    /**
     * Forwards to the navigation host when one is set and drops the request otherwise;
     * setCloseButtonVisibility and setFullScreen follow the same rule.
     */
    @Override
    public void setOrientation(String orientation) {
        if (navigationCallback != null) {
            navigationCallback.setOrientation(orientation);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * For this view's own activity, tells the page it went to background with type 1, unless a
     * UI-hidden trim already sent type 0.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (getContext() == activity) {
            if (!inBackground && bridge.backgroundCallback != null) {
                JsonBundle eventParams = new JsonBundle();
                eventParams.put("type", 1);
                bridge.backgroundCallback.respondSuccess(eventParams);
            }
        }
    }

    /**
     * Callbacks are tied to window attachment and removed again in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerCallbacks();
    }

    /**
     * Page client that resets the bridge for each page, logs and times loads, reports errors and
     * decides which URLs leave the WebView.
     */
    private class PageClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!reloading && homeUrl.equals(url)) {
                try {
                    JSONObject container = new JSONObject();
                    container.put(urlKey, url);
                    container.put(preUrlKey, previousUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Clearing the flag here makes it apply to one finish only; previousUrl then becomes
            // this page's URL for the next finish.
            reloading = false;
            previousUrl = url;
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onPageFinished");
            eventParams.put("url", url);
            logInfo(eventParams);
            // Asks the page script to pass document.shareObject, as JSON text, to a page-side
            // share-config function after each load.
            WebBridge.evaluateJavascript(view, "palfish.configShareData(JSON.stringify(document.shareObject))");
            WebViewTiming.logSuccess(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pageStartListener != null) {
                pageStartListener.invoke(url);
            }
            // Resetting here drops callbacks from the page being left before the new page can
            // register its own.
            resetBridge();
            if (viewListener != null) {
                viewListener.onPageLoadStarted();
            }
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onPageStarted");
            eventParams.put("url", url);
            logInfo(eventParams);
            // Starts the timer that onPageFinished closes with logSuccess, or an error callback
            // closes with logFailure.
            WebViewTiming.startTiming(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onReceivedError");
            eventParams.put("errorCode", errorCode);
            eventParams.put("description", description);
            eventParams.put("url", failingUrl);
            logError(eventParams);
            WebViewTiming.logFailure(view, failingUrl, errorCode, description);
            if (errorListener != null) {
                errorListener.onError(errorCode, description);
            }

            String context = view.getContext().getClass().getName().toString();
            reportError("onReceivedError_view", context, failingUrl, errorCode, description);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onReceivedError");
            eventParams.put("url", request.getUrl());
            eventParams.put("errorCode", error.getErrorCode());
            eventParams.put("description", error.getDescription());
            logError(eventParams);
            // In this overload, timing is recorded only from Android M on.
            if (DeviceUtils.isSdkAtLeast(Build.VERSION_CODES.M)) {
                WebViewTiming.logFailure(webView, request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
            }
            if (errorListener != null) {
                errorListener.onError(error.getErrorCode(), error.getDescription().toString());
            }
            String context = webView.getContext().getClass().getName().toString();
            String failingUrl = request.getUrl().toString();
            reportError("onReceivedError_webview", context, failingUrl, error.getErrorCode(), error.getDescription().toString());

            if (!TextUtils.isEmpty(failingUrl) && failingUrl.startsWith("weixin://")) {
                ToastUtil.showMessage("未安装微信");
            }
        }

        /**
         * HTTP status errors go to the ErrorListener's onHttpError rather than onError, with the
         * status code and reason phrase.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onReceivedHttpError");
            eventParams.put("statusCode", errorResponse.getStatusCode());
            eventParams.put("description", errorResponse.getReasonPhrase());
            eventParams.put("url", request.getUrl());
            logError(eventParams);
            WebViewTiming.logFailure(view, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            if (errorListener != null) {
                errorListener.onHttpError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
            }

            String context = view.getContext().getClass().getName().toString();
            reportError("onReceivedHttpError", context, request.getUrl().toString(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The super call keeps the default WebViewClient behaviour, which cancels the load.
            // The rest only reports the primary error code with the current URL, or an empty
            // string when the view has none.
            super.onReceivedSslError(view, handler, error);
            String url = view.getUrl() == null ? "" : view.getUrl();
            try {
                String context = view.getContext().getClass().getName().toString();
                reportError("onReceivedSslError", context, url, error.getPrimaryError(), "KEY_SSL_ERROR");
            } catch (Exception e) {
                e.printStackTrace();
            }
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("method", "onReceivedSslError");
            eventParams.put("primaryError", error.getPrimaryError());
            eventParams.put("url", url);
            logError(eventParams);
            WebViewTiming.logFailure(view, url, error.getPrimaryError(), "SslError");
        }

        /**
         * Returns false when the owner activity fails ClickGuard, leaving the WebView to load the
         * URL itself. Otherwise any recording and all audio are stopped first.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Activity ownerActivity = ActivityUtils.findActivity(BaseWebView.this);
            if (!ClickGuard.isInvalid(ownerActivity)) {
                if (bridge.recorder != null) {
                    bridge.recorder.cancel();
                }
                bridge.stopAllAudio();
                try {
                    if (UrlParams.getParam(url, "set_fullscreen") != null) {
                        int n = Integer.valueOf(UrlParams.getParam(url, "set_fullscreen"));
                        if (viewListener != null) {
                            viewListener.onFullScreenChanged(n);
                        }
                    }
                    String orientation = UrlParams.getParam(url, "set_orientation");
                    if (viewListener != null) {
                        viewListener.onOrientationChanged(orientation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The helper decides first; true means it handled the URL and the WebView does not
                // load it.
                if (webViewHelper != null && webViewHelper.shouldOverrideUrl(url)) {
                    return true;
                }
                // File and http(s) URLs stay in the WebView. Any other scheme, for example
                // tel:123, is opened through an ACTION_VIEW intent; if starting it throws, false
                // lets the WebView try the URL itself.
                if (WebBridge.isFileUrl(url)) {
                    return false;
                }
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Hands each download URL to an ACTION_VIEW intent instead of downloading inside the view; it
     * is skipped when the owner activity fails ClickGuard.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Activity ownerActivity = ActivityUtils.findActivity(BaseWebView.this);
            if (ClickGuard.isInvalid(ownerActivity)) {
                return;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ownerActivity.startActivity(intent);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterCallbacks();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Handles long presses on images only; other hit types return false, so default handling
     * proceeds. The flow is a one-item sheet, storage permission, a Glide bitmap load and a save,
     * with the activity checked again after the asynchronous load.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!longClickEnabled) {
            return false;
        }
        final Activity ownerActivity = ActivityUtils.findActivity(this);
        if(ClickGuard.isInvalid(ownerActivity)){
            return  false;
        }
        WebView.HitTestResult result = getHitTestResult();
        final View view = v;
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
            // Kept in a field because the save runs in later callbacks.
            longClickUrl = result.getExtra();
            ArrayList<XCEditSheet.EditSheetItem> items = new ArrayList<XCEditSheet.EditSheetItem>(){
                {
                    add(new XCEditSheet.EditSheetItem(0,getContext().getString(Strings.saveImage)));
                }
            };

            XCEditSheet.show(ownerActivity, null, items, new XCEditSheet.OnItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position != 0) {
                        return;
                    }

                    final Activity activity = ActivityUtils.findActivity(view);
                    if (ClickGuard.isInvalid(activity)) {
                        return;
                    }

                    PermissionHelper.getInstance().requestStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                GlideImageLoader.loadBitmapCallback(activity, longClickUrl,
                                        new GlideImageLoader.LoadCompleteListener() {
                                            @Override
                                            public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String loadedUrl) {
                                                if (isSuccess && bitmap != null) {
                                                    if (ClickGuard.isInvalid(activity)) {
                                                        return;
                                                    }
                                                    // The directory and a millisecond timestamp are
                                                    // joined with no separator added. The file is then
                                                    // saved, passed to FileScanner, and its absolute
                                                    // path is shown in a toast.
                                                    String fileName = StoragePaths.getInstance().getExternalPicturesDir() + System.currentTimeMillis() + ".jpg";
                                                    File saveFile = new File(fileName);
                                                    FileUtils.saveBitmap(bitmap, saveFile);
                                                    new FileScanner(activity, saveFile);

                                                    ToastUtil.showText(getContext().getString(Strings.imageSavedTo, saveFile.getAbsolutePath()));
                                                }
                                            }
                                        });
                            } else {
                                ToastUtil.showResId(Strings.storagePermissionDenied);
                            }
                        }
                    }, new StorageSavePermissionTip());
                }
            });
            // Returning true consumes the long press, so no other long-click behaviour runs.
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    /**
     * On TRIM_MEMORY_UI_HIDDEN, when the app's UI is no longer visible, tells the page it went to
     * background with type 0 and sets inBackground; other levels are ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (bridge.backgroundCallback != null) {
                JsonBundle eventParams = new JsonBundle();
                eventParams.put("type", 0);
                bridge.backgroundCallback.respondSuccess(eventParams);
            }
            inBackground = true;
        }
    }

    /**
     * For this view's activity, sends type 0 when returning from app-level background and type 1
     * after an ordinary pause. inBackground is cleared on any activity's resume, not only this
     * view's.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (getContext() == activity && bridge.foregroundCallback != null) {
            JsonBundle eventParams = new JsonBundle();
            eventParams.put("type", inBackground ? 0 : 1);
            bridge.foregroundCallback.respondSuccess(eventParams);
        }
        inBackground = false;
    }

    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (navigationCallback != null) {
            navigationCallback.setCloseButtonVisibility(visibility);
        }
    }

    /**
     * Sets the process-wide WebView debugging flag, so it affects every WebView in the app, not
     * just this one.
     */
    public void setEnableDebug(boolean flag) {
        WebView.setWebContentsDebuggingEnabled(flag);
    }

    @Override
    public void setFullScreen(int mode) {
        if (navigationCallback != null) {
            navigationCallback.setFullScreen(mode);
        }
    }

    public void setNavigationCallback(WebBridge.PageHost pageHost) {
        navigationCallback = pageHost;
    }

    // 设置自定义标题栏的回调
    public void setNavigationCustomCallback(WebBridge.TitleBar callback) {
        customNavigationCallback = callback;
    }

    /**
     * Only the custom title-bar callback handles right-bar buttons; with none set, the request and
     * its callback are dropped.
     */
    @Override
    public void setRightBarButtons(List buttons, WebBridge.ResultCallback callback) {
        // set by custom navigation bar
        if (customNavigationCallback != null) {
            customNavigationCallback.setRightBarButtons(buttons, callback);
        }
    }

    /**
     * Requires a helper; then both the helper's isBackDisabled and the bridge's backEnabled flag
     * must allow it. With no helper, handleBack does nothing.
     */
    public boolean canHandleBack() {
        if (webViewHelper == null) {
            return false;
        }
        return !webViewHelper.isBackDisabled() && bridge.backEnabled;
    }

    /**
     * Receives page events from the chrome and page clients, plus onBack when back handling
     * reaches the start of history.
     */
    public interface ViewListener {
        void onBack();

        void onPageLoadStarted();

        void onTitleChanged(String title);

        void onLoadProgressChanged(int progress);

        void onFullScreenChanged(int mode);

        void onOrientationChanged(String orientation);
    }

    /**
     * Notified of network-level failures through onError and of HTTP status errors through
     * onHttpError.
     */
    public interface ErrorListener {
        void onError(int code, String message);

        void onHttpError(int errorCode, String message);
    }

    public interface PageFinishedListener {

    }
}
