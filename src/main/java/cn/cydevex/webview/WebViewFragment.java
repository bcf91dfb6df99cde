/*
 * Hosts a web page in a fragment. newInstance stores a WebViewParam in the arguments, and onCreate
 * reads it back or builds a default, then resolves its url query; if a route was found, it hands
 * off to the router and finishes the activity. onCreateView inflates the layout, binds the views,
 * styles the navigation bar from the param, starts loading, and then wires click handlers and the
 * web view's listeners. Progress, title, error and full-screen events come back from BaseWebView
 * and update the navigation bar, the close button and, when it implements WebHostCallback, the
 * host activity. The param object is shared state that page callbacks and full-screen changes both
 * write into.
 */
package cn.cydevex.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import app.analytics.JsonBundle;
import app.util4.AppContext2;
import app.webview3.FileScanner;
import app.route.UrlRouter;
import app.util4.ClickGuard;
import app.util4.WindowUtils;

import cn.cydevex.web.WebBridge;

import res.Colors;
import res.Drawables;
import res.Ids;
import res.Layouts;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the bridge's page-host and title-bar callbacks, so calls from the page can set
 * orientation, close-button visibility, full screen and the right bar buttons; every view field is
 * null until bindViews runs inside onCreateView.
 */
public class WebViewFragment extends Fragment implements WebBridge.PageHost, WebBridge.TitleBar {
    public ImageView closeButton;
    public ImageView backButton;
    public ProgressBar progressBar;
    public WebNavigationBar navigationBar;
    public ViewGroup mediaContainer;
    public ImageView toolIcon1;
    public ImageView toolIcon2;
    public LinearLayout rightButtons;
    public ImageView rightButton1;
    public ImageView rightButton2;

    /**
     * Set in bindViews and reset to null by destroyWebView; onPause and onResume call it without a
     * null check, so they must only run while the view exists.
     */
    public BaseWebView webView;

    public ViewGroup webContainer;
    private ViewGroup contentContainer;

    /**
     * Assigned in onCreate and never null after it; the page title and the full-screen flag are
     * written back into it while the page runs.
     */
    public WebViewParam param;

    /**
     * A non-empty list makes checkPendingCallbacks report errors as handled here, and
     * flushPendingPage clears it when a page finishes loading.
     */
    private ArrayList pendingItems;
    /**
     * True once an error hid the web view, and reset at each page start; while true, titles are
     * blanked and reaching 100% progress does not reveal the web view.
     */
    private boolean errorShown = false;

    /**
     * Returned by getFullScreenCallback, through which the web view's onFullScreenChanged events
     * pass; applies the mode to this fragment's bars and window.
     */
    private FullScreenCallback fullScreenCallback = new FullScreenCallback() {
        @Override
        public void onFullScreenChanged(int mode) {
            applyFullScreenModeInternal(mode);
        }
    };

    public interface ViewReadyCallback {
        void onViewReady();
    }

    public interface FullScreenCallback {
        void onFullScreenChanged(int mode);
    }

    /**
     * Used by setFullScreen, the bridge entry point, and runs the same mode handling as
     * fullScreenCallback.
     */
    private FullScreenCallback fullScreenListener = new FullScreenCallback() {
        @Override
        public void onFullScreenChanged(int mode) {
            applyFullScreenModeInternal(mode);
        }
    };

    public interface RefreshCallback {
        void onRefresh();
    }

    public interface NavigationHandler {

    }

    /**
     * Runs on each onResume to push the page info to the host again and re-sync bar visibility
     * with param's full-screen flag.
     */
    private RefreshCallback refreshListener = new RefreshCallback() {
        @Override
        public void onRefresh() {
            updateNavigationVisibility();
        }
    };

    /**
     * Invoked from onViewCreated; its body does nothing.
     */
    private ViewReadyCallback viewReadyListener = new ViewReadyCallback() {
        @Override
        public void onViewReady() {

        }
    };

    /**
     * The key must match the one onCreate reads back; any other key leaves the fragment with a default
     * param.
     */
    public static WebViewFragment newInstance(WebViewParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_webview_param", param);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof test also rejects a missing key (null) or an object of another type, and
        // both cases fall through to a fresh default param.
        if (getArguments() != null && getArguments().getSerializable("extra_webview_param") instanceof WebViewParam) {
            param = (WebViewParam) getArguments().getSerializable("extra_webview_param");
        }
        if (param == null) {
            param = new WebViewParam();
        }
        // Parses the url query into flags; a route is set only when the query holds nothing but a
        // route key, on one fixed host, that the router accepts.
        param.resolveParams();
        // A resolved route replaces the page: the router opens it from the activity and then the
        // activity finishes.
        if (param.getRoute() != null && getActivity() != null) {
            UrlRouter.getInstance().open(getActivity(), param.getRoute());
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View contentView = LayoutInflater.from(getActivity()).inflate(Layouts.fragment_web_view, container, false);
        bindViews(contentView);

        // applyParams needs the bound views, so it must follow bindViews; the listeners are
        // attached only after loading has been started.
        applyParams();
        bindListeners();

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewReadyListener != null) {
            viewReadyListener.onViewReady();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // Passes true only when the host activity exists and is finishing.
        boolean finishing = null != activity && activity.isFinishing();
        webView.pauseWebView(finishing);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the web view first, then refreshes the host's page info and the bar visibility.
        webView.resumeWebView();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is torn down before super.onDestroy runs.
        destroyWebView();

        super.onDestroy();
    }

    @Override
    public void handleBack() {

    }

    /**
     * The bridge value is stored as the page title and reported to the host together with the
     * current landscape flag, the same handling as the view listener's onOrientationChanged.
     */
    @Override
    public void setOrientation(String value) {
        param.setPageTitle(value);
        if (getActivity() instanceof WebHostCallback) {
            ((WebHostCallback) getActivity()).onPageInfo(value, param.isLandscape());
        }
    }

    /**
     * A value of 1 hides the close button and 2 shows it; any other value leaves it unchanged.
     */
    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (visibility == 1) {
            closeButton.setVisibility(View.GONE);
        } else if (visibility == 2) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setFullScreen(int mode) {
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenChanged(mode);
        }
    }

    /**
     * Full screen hides the navigation bar and shows the close button, unless the url is a file
     * url or the back icon is disabled; otherwise the navigation bar shows and the close button
     * hides.
     */
    private void updateNavigationVisibility() {
        if (getActivity() instanceof WebHostCallback) {
            ((WebHostCallback) getActivity()).onPageInfo(param.getPageTitle(), param.isLandscape());
        }
        if (param.isFullScreen()) {
            navigationBar.setVisibility(View.GONE);
            if (WebBridge.isFileUrl(param.getUrl()) || param.isHideBackIcon()) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            navigationBar.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a theme name to background, back icon, title and divider colors, and unknown names get
     * a white bar with a transparent divider; pTheme must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    private void applyTheme(String pTheme) {
        switch (pTheme) {
            case "gold":
                navigationBar.setBackgroundColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_gold));
                navigationBar.setBackIcon(Drawables.nav_back_gold);
                navigationBar.setTitleColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_title_dark));
                navigationBar.setDividerColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_gold));
                break;
            case "darkGold":
                navigationBar.setBackgroundColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_dark_gold));
                navigationBar.setBackIcon(Drawables.nav_back_themed);
                navigationBar.setTitleColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_dark_gold_title));
                navigationBar.setDividerColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_dark_gold));
                break;
            case "blue":
                navigationBar.setBackgroundColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_blue_bg));
                navigationBar.setBackIcon(Drawables.nav_back_themed);
                navigationBar.setTitleColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_blue_title));
                navigationBar.setDividerColor(ContextCompat.getColor(requireContext(),
                        Colors.nav_blue_divider));
                break;
            default:
                navigationBar.setBackgroundColor(Color.WHITE);
                navigationBar.setBackIcon(Drawables.nav_back_default);
                navigationBar.setTitleColor(ContextCompat.getColor(AppContext2.get(),
                        Colors.nav_title_dark));
                navigationBar.setDividerColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Returns true when items are queued, and the caller then hides the web view and marks the
     * error as shown; with nothing queued the caller changes nothing. errorCode and networkError
     * do not affect the result.
     */
    private boolean checkPendingCallbacks(int errorCode, boolean networkError) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            return false;
        }

        // 有排队的页面时由其接管出错展示
        return true;
    }

    // mode
    // 1 --- 隐藏导航栏
    // 2 --- 显示导航栏
    // 3 --- 隐藏导航栏，并还原窗口设置

    private void applyFullScreenModeInternal(int mode) {
        // The immersive window is turned on for every mode, unknown ones included, before the mode
        // is checked; mode 3 turns it back off at the end.
        WindowUtils.setImmersiveWindow(getActivity(), true);
        if (mode == 1) { // 满屏模式
            param.setFullScreen(true);
            navigationBar.setVisibility(View.GONE);
            if (WebBridge.isFileUrl(param.getUrl()) || param.isHideBackIcon()) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else if (mode == 2) { // 非满屏
            param.setFullScreen(false);
            navigationBar.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else if (mode == 3) { // 满屏
            param.setFullScreen(true);
            navigationBar.setVisibility(View.GONE);
            if (WebBridge.isFileUrl(param.getUrl()) || param.isHideBackIcon()) {
                closeButton.setVisibility(View.GONE);
            } else {
                closeButton.setVisibility(View.VISIBLE);
            }
            // Undoes the immersive call at the top of this method, so mode 3 hides the bar the way
            // mode 1 does while restoring the window.
            WindowUtils.setImmersiveWindow(getActivity(), false);
        }
    }

    /**
     * Configures the views from param and then starts loading; it is called from onCreateView
     * after bindViews and before bindListeners.
     */
    protected void applyParams() {
        param.getExtras();

        // A height of 0 lets ConstraintLayout size the web view from the 16:9 ratio; a width of
        // 1080 gives a height of about 608.
        if (param.isWideScreen()) {
            ConstraintLayout.LayoutParams bAvParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
            bAvParams.dimensionRatio = "16:9";
            bAvParams.height = 0;
            webView.setLayoutParams(bAvParams);
            mediaContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), Colors.wide_screen_bg));
        }
        // When sharing is enabled, the back button and the tab title icon are hidden.
        if (param != null && param.isShareEnabled()) {
            backButton.setVisibility(View.GONE);
            navigationBar.setTabTitleIconShow(false);
        }
        navigationBar.setLeftText(param.getLeftText());
        // The action comes URL-decoded from the getter, and the page url is passed along with it.
        navigationBar.setRightAction(param.getRightBarIcon(), param.getRightBarAction(), param.getUrl());

        // The host gets the orientation-compatible flag as its full-screen state, and receives the
        // web view before any load starts.
        if (getActivity() instanceof WebHostCallback) {
            ((WebHostCallback) getActivity()).onFullScreenState(param.isOrientationCompatible());
            ((WebHostCallback) getActivity()).onWebViewReady(webView);
        }
        webView.setBackgroundColor(param.getBgColor());

        // An empty or null theme takes the global style, whose light or dark variants are picked
        // by the white-title flag; a named theme goes through applyTheme.
        if (TextUtils.isEmpty(param.getTheme())) {
            navigationBar.setBackgroundColor(WebViewManager.getInstance().getStyle().getNavBackgroundColor(param.isWhiteTitle()));
            navigationBar.setBackIcon(WebViewManager.getInstance().getStyle().getBackIcon(param.isWhiteTitle()));
            navigationBar.setTitleColor(WebViewManager.getInstance().getStyle().getTitleColor(param.isWhiteTitle()));
            navigationBar.setDividerColor(WebViewManager.getInstance().getStyle().dividerColor);
        } else {
            applyTheme(param.getTheme());
        }

        // Mode 1002 posts the joined icon items as the body, 1003 treats the url string itself as
        // HTML content, and any other mode, including the default 1001, loads the url.
        switch (param.getLoadMode()) {
            case 1002:
                // 带data的post请求
                byte[] data = encodeString(param.getIconItems(), "UTF-8");
                // getIconItems never returns null, so this path posts, with an empty body when
                // there are no items.
                if (data == null) {
                    webView.loadUrl(param.getUrl());
                } else {
                    webView.postUrl(param.getUrl(), data);
                }
                break;

            case 1003:
                // 以 text/html 加载内容
                webView.loadData(param.getUrl(), "text/html", "utf-8");
                break;

            default:
                webView.loadUrl(param.getUrl());
                break;

        }
    }

    /**
     * Each cast assumes the layout's view type for that id, so a mismatch throws
     * ClassCastException here.
     */
    protected void bindViews(View view) {
        webView = (BaseWebView) view.findViewById(Ids.web_view);

        closeButton = (ImageView) view.findViewById(Ids.close_button);
        backButton = (ImageView) view.findViewById(Ids.back_button);
        progressBar = (ProgressBar) view.findViewById(Ids.progress_bar);
        webContainer = (ViewGroup) view.findViewById(Ids.web_container);
        navigationBar = (WebNavigationBar) view.findViewById(Ids.navigation_bar);
        toolIcon1 = (ImageView) view.findViewById(Ids.tool_icon1);
        toolIcon2 = (ImageView) view.findViewById(Ids.tool_icon2);
        rightButtons = (LinearLayout) view.findViewById(Ids.right_buttons);
        rightButton1 = (ImageView) view.findViewById(Ids.right_button1);
        rightButton2 = (ImageView) view.findViewById(Ids.right_button2);

        contentContainer = (ViewGroup) view.findViewById(Ids.content_container);
        mediaContainer = (ViewGroup) view.findViewById(Ids.media_container);

        // Pads the navigation bar and the progress bar for the status bar; requireContext throws
        // if the fragment is not attached.
        WindowUtils.fitStatusBar(requireContext(), navigationBar);
        WindowUtils.fitStatusBar(requireContext(), progressBar);
    }

    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close finishes the host activity only when ClickGuard does not block it.
                if (!ClickGuard.isBlocked(getActivity())) {
                    getActivity().finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishes only when shouldFinishOnBack returns false, which happens when
                // ClickGuard blocks or when the web view can handle back but goBackIfPossible
                // fails; true means the press was consumed and the activity stays.
                if (!shouldFinishOnBack()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });

        // Events from BaseWebView drive the title, the progress bar, visibility and full-screen
        // handling.
        webView.setViewListener(new BaseWebView.ViewListener() {
            @Override
            public void onBack() {
                // Only tells the host that the page asked to close; the fragment does not finish
                // anything itself.
                if (getActivity() instanceof WebHostCallback) {
                    ((WebHostCallback) getActivity()).onPageClose();
                }
            }

            @Override
            public void onFullScreenChanged(int mode) {
                // Goes through the getter rather than the field, so an override of
                // getFullScreenCallback takes effect here.
                if (getFullScreenCallback() != null) {
                    getFullScreenCallback().onFullScreenChanged(mode);
                }
            }

            @Override
            public void onTitleChanged(String title) {
                // 出错时不显示网页标题
                if (isErrorShown()) {
                    navigationBar.setLeftText("");
                } else {
                    navigationBar.setLeftText(title);
                }
            }

            @Override
            public void onPageLoadStarted() {
                // Each new load clears the stored title and the error flag, so an error on an
                // earlier page neither blanks this page's title nor keeps the web view hidden.
                param.setPageTitle("");
                setErrorShown(false);
            }

            @Override
            public void onLoadProgressChanged(int newProgress) {
                // At 100 the bar hides, and the web view is shown and the queue cleared only if no
                // error occurred during this load, so a failed page stays hidden; below 100 only
                // the value changes (40 sets the bar to 40).
                if (100 == newProgress) {
                    progressBar.setVisibility(View.GONE);
                    if (!isErrorShown()) {
                        flushPendingPage();
                        if (null != webView) {
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                    getNavigationHandler();
                } else {
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onOrientationChanged(String value) {
                param.setPageTitle(value);
                if (getActivity() instanceof WebHostCallback) {
                    ((WebHostCallback) getActivity()).onPageInfo(value, param.isLandscape());
                }
            }
        });
        // The fragment itself serves the bridge as both page host and title bar.
        webView.setNavigationCallback(this);
        webView.setNavigationCustomCallback(this);

        // Both error kinds are logged, and the web view is hidden and the error flag set only when
        // checkPendingCallbacks reports queued items.
        webView.setErrorListener(new BaseWebView.ErrorListener() {
            @Override
            public void onHttpError(int errorCode, String errorDesc) {
                Analytics.reportLog("WebViewFragment", "onReceivedHttpError code=" + errorCode + " errordesc=" + errorDesc);
                if (checkPendingCallbacks(errorCode, false)) {
                    webView.setVisibility(View.GONE);
                    setErrorShown(true);
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                Analytics.reportLog("WebViewFragment", "onReceivedError code=" + errorCode + " desc=" + errorDesc);
                if (checkPendingCallbacks(errorCode, true)) {
                    webView.setVisibility(View.GONE);
                    setErrorShown(true);
                }
            }
        });
    }

    /**
     * The container and the first button need at least one entry and the second button needs two;
     * each entry is cast to String, split on commas, and its second part is Base64-decoded into
     * that button's image. For ["p,xyz", "q"], button 1 gets the decoded image and the loop stops
     * at "q".
     */
    @Override
    public void setRightBarButtons(List buttons, final WebBridge.ResultCallback callback) {
        navigationBar.getRightView().setVisibility((buttons != null && buttons.size() > 0) ? View.VISIBLE : View.GONE);
        rightButtons.setVisibility((buttons != null && buttons.size() > 0) ? View.VISIBLE : View.GONE);
        rightButton1.setVisibility((buttons != null && buttons.size() > 0) ? View.VISIBLE : View.GONE);
        rightButton2.setVisibility((buttons != null && buttons.size() > 1) ? View.VISIBLE : View.GONE);

        // Runs after visibility is set, because bindButtonClick drops the listener of a GONE
        // button; a visible button reports index 0 or 1.
        bindButtonClick(rightButton1, callback, 0);
        bindButtonClick(rightButton2, callback, 1);

        if (null != buttons) {
            List<ImageView> views = new ArrayList<>(2);
            views.add(rightButton1);
            views.add(rightButton2);
            for (int i = 0; i < buttons.size(); i++) {
                if (i >= views.size()) {
                    break;
                }
                String tempStr = (String) buttons.get(i);
                // An entry without a comma ends the loop, so that button and any later one keep
                // their previous image.
                if (tempStr.split(",").length <= 1) {
                    break;
                }
                String base64Str = tempStr.split(",")[1];
                ImageView imageButton = views.get(i);
                // Base64.decode throws IllegalArgumentException on malformed input, and
                // decodeByteArray returns null for bytes that are not an image, which clears the
                // button's image.
                byte[] decode = Base64.decode(base64Str, Base64.DEFAULT);
                imageButton.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
            }
        }
    }

    /**
     * Returns false when ClickGuard blocks; when the web view can handle back it returns whether
     * it actually went back, and otherwise it returns true without navigating.
     */
    public boolean shouldFinishOnBack() {
        if (hasPermission()) {
            return false;
        }

        if (webView.canHandleBack()) {
            if (webView.goBackIfPossible()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Hands a chooser or camera result to the web view's pending upload callback, and does nothing
     * when ClickGuard blocks or no callback is pending.
     */
    public void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (hasPermission()) {
            return;
        }

        String fileData = null;
        Uri[] uris = null;

        // 10000：选择文件，1001：拍照
        if (requestCode == 10000) {
            if (webView.hasUploadCallback()) {
                // A cancelled or empty result still delivers null, so for request 10000 the
                // pending callback always gets an answer.
                if ((resultCode == Activity.RESULT_OK) && (null != intent)) {
                    fileData = intent.getDataString();
                    ClipData clipData = intent.getClipData();

                    if (null != clipData) {
                        uris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < uris.length; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            uris[i] = item.getUri();
                        }
                    }

                    // A data string replaces any clip-data array, so when both are present only
                    // the single data uri is delivered.
                    if (null != fileData) {
                        uris = new Uri[]{Uri.parse(fileData)};
                    }
                }

                webView.deliverFileChooserResult(uris);
            }
        } else if (1001 == requestCode && webView.hasUploadCallback()) {
            // Cancel delivers null; on success, nothing is delivered if the web view reports no
            // photo path.
            if (resultCode != Activity.RESULT_OK) {
                webView.deliverFileChooserResult(null);
            } else {
                String[] ret = new String[1];
                ret[0] = webView.getPhotoFilePath();
                if (null != ret[0]) {
                    // The captured file is passed to FileScanner before its file uri goes to the
                    // page; the scanner instance is not kept.
                    new FileScanner(getActivity(), new File(ret[0]));
                    uris = new Uri[]{Uri.fromFile(new File(ret[0]))};
                    webView.deliverFileChooserResult(uris);
                }
            }
        }
    }

    /**
     * Delegates to ClickGuard.isBlocked for the host activity; true stops back handling and file
     * results early.
     */
    public boolean hasPermission() {
        return ClickGuard.isBlocked(getActivity());
    }

    /**
     * Leaves a null or empty list as it is; otherwise it clears the queue after an error-free
     * load.
     */
    public void flushPendingPage() {
        if (pendingItems == null || pendingItems.isEmpty()) {
            return;
        }

        // 页面加载完成，清空排队项
        pendingItems.clear();
    }

    /**
     * A GONE view loses its listener, so a hidden button cannot fire an old callback; a visible
     * one answers with a bundle holding its buttonIndex.
     */
    void bindButtonClick(View view, final WebBridge.ResultCallback callback, final int index) {
        if (view.getVisibility() == View.GONE) {
            view.setOnClickListener(null);
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    JsonBundle result = new JsonBundle();
                    result.put("buttonIndex", index);
                    callback.respondSuccess(result);
                }
            }
        });
    }

    /**
     * Returns null only for a null value; a null encoding, or an encoding name the platform lacks,
     * falls back to the default charset.
     */
    public static byte[] encodeString(String val, String encoding) {
        if (null == val) {
            return null;
        }

        try {
            return encoding == null ? val.getBytes() : val.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
        }

        return val.getBytes();
    }

    public FullScreenCallback getFullScreenCallback() {
        return fullScreenCallback;
    }

    public boolean isErrorShown() {
        return errorShown;
    }

    public NavigationHandler getNavigationHandler() {
        return null;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
    }

    /**
     * Removes the view from its container before destroying it, then nulls the field so a second
     * call does nothing; webContainer must be bound whenever webView is set.
     */
    protected void destroyWebView() {
        if (null != webView) {
            webContainer.removeView(webView);
            webView.destroyWebView();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Optional for the host activity: each call site checks instanceof first, so an activity that
     * does not implement it gets no calls.
     */
    public interface WebHostCallback {
        void onPageInfo(String title, boolean isLandscape);

        void onPageClose();

        void onFullScreenState(boolean fullScreen);

        void onWebViewReady(BaseWebView webView);
    }

    public static abstract class ExtraParams implements Serializable {
    }
}
