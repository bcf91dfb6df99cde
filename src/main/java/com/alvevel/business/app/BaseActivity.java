/*
 * Gives every screen one fixed startup order. onCreate requests an orientation, runs onPreCreate,
 * and finishes the screen on an invalid intent. It then may mark the window secure, injects route
 * arguments and sets the content from a layout id or a built view. Next come bindViews,
 * initNavListeners and the subclass hooks initViews, loadData and bindEvents, in that order. A
 * back press first tries a chain of dialog and overlay dismissals, then falls back to double-back
 * exit or default handling. Lifecycle callbacks report to analytics, and onDestroy unregisters the
 * screen and detaches drawable callbacks across the view tree.
 */
package com.alvevel.business.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;
import app.core.ActivityEvent;
import app.core.KeyboardHeightWatcher;
import app.http.AppInterceptor;
import app.permission.PermissionHelper;
import app.util3.OfflineEvent;
import app.util3.Logger;
import res.Ids;
import app.util4.DeviceUtils;
import app.util4.WindowUtils;

import analytics.ActivityLifecycleMonitor;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.cydevex.ui.widget.SDInputAlertDlg;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCTipsDlg;

import com.alvevel.business.widget.BlurDialogView;
import com.alvevel.business.widget.LinearDialogView;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.business.widget.NoTitleAlert;
import com.umeng.analytics.MobclickAgent;

import dialogs.DialogsManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ConcurrentModificationException;

import richtext.ActivityUtils;

import toast.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Longest gap in milliseconds between two back presses for the second one to exit. It is
     * compared against differences of SystemClock.uptimeMillis().
     */
    private static final Long BACK_EXIT_INTERVAL = 2000L;
    private final boolean enabled = false;

    private KeyboardHeightWatcher keyboardHeightWatcher;

    /**
     * Assigned this in onCreate, so anonymous listeners in subclasses can reach the activity
     * without the outer-class syntax.
     */
    protected Activity activity;

    protected final int layoutId = -1;
    /**
     * Set by bindViews only when the content_root view exists and is a ViewGroup. While it is
     * null, addKeyboardListener attaches nothing.
     */
    protected ViewGroup rootView;
    /**
     * Stays null when no NavigationBar is found under navigation_bar, and then back and right-view
     * wiring and bar setup are skipped.
     */
    protected NavigationBar navigationBar;

    private boolean resumed;
    private boolean stopped;
    /**
     * Uptime of the back press that last showed the exit toast; -1 means no press has been
     * recorded yet.
     */
    private long lastBackTime = -1;
    /**
     * Last keyboard state reported, so onKeyboardVisibilityChanged fires only on a change; it
     * starts as closed.
     */
    private boolean keyboardShown;

    /**
     * Walks the view tree depth-first and clears each background drawable's callback, so drawables
     * no longer point back at views of a destroyed screen. A null view is ignored.
     */
    private static void recycleViewTree(View v) {
        if (v == null) return;

        // 尝试取消Drawable的回调
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }

        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                recycleViewTree(((ViewGroup) v).getChildAt(i));
            }
        }

        if (v instanceof AdapterView) {
            ((AdapterView<?>) v).getAdapter();
        }
    }

    public boolean isTablet() {
        return DeviceUtils.isTablet(this);
    }

    /**
     * Return -1 to build the content through onCreateContentView instead of inflating a layout.
     */
    protected abstract int getLayoutId();

    /**
     * Consulted only when getLayoutId returns -1. Returning null makes onCreate stop right after
     * setting content, skipping view binding, the init hooks, keyboard listening and window
     * styling.
     */
    protected View onCreateContentView() {
        return null;
    }

    /**
     * Checked after onPreCreate. Returning false finishes the activity before any content is set.
     */
    protected abstract boolean isValidIntent();

    protected abstract void initViews();

    protected abstract void loadData();

    /**
     * Runs after the orientation request but before intent validation, so it runs even for intents
     * that are later rejected.
     */
    protected void onPreCreate() {

    }

    protected abstract void bindEvents();

    protected boolean shouldApplyStatusBar() {
        return true;
    }

    /**
     * True once finish() has been called or the activity is destroyed. The back button uses it to
     * avoid acting on a closing screen.
     */
    protected boolean isFinishingOrDestroyed() {
        if (isFinishing()) {
            return true;
        }
        return isDestroyed();
    }

    /**
     * Only read when shouldSetOrientation returns true.
     */
    protected boolean isLandscape() {
        return false;
    }

    /**
     * When true, a back press that no dialog consumes needs a second press within
     * BACK_EXIT_INTERVAL to finish the screen.
     */
    protected boolean isDoubleBackExit() {
        return false;
    }

    protected boolean shouldSetOrientation() {
        return true;
    }

    /**
     * When true and AppConfig does not allow screen recording, FLAG_SECURE is added so the window
     * cannot be captured.
     */
    protected boolean isSecure() {
        return false;
    }

    /**
     * When true, a KeyboardHeightWatcher is attached at the end of onCreate and released in
     * onDestroy.
     */
    protected boolean shouldTrackPage() {
        return false;
    }

    protected boolean needsKeyboardListener() {
        return false;
    }

    protected void onKeyboardVisibilityChanged(boolean opened, int screenHeight) {
    }

    /**
     * Searches the parent activity's content view when this screen is embedded, otherwise its own.
     * Going from the topmost child down, the first LinearDialogView is hidden or the first
     * BlurDialogView is dismissed, and either consumes the press. A BackPressInterceptor consumes
     * it only by returning true; otherwise the search continues below it.
     */
    private boolean dismissTopPopup() {
        Activity ctx;
        if (getParent() != null) {
            ctx = getParent();
        } else {
            ctx = this;
        }

        ViewGroup m = ActivityUtils.findContentView(ctx);
        if (m != null) {
            // Iterates in reverse because later children are drawn on top, so the most recent
            // overlay is handled first.
            for (int i = m.getChildCount() - 1; i >= 0; --i) {
                View c = m.getChildAt(i);
                if (c instanceof LinearDialogView) {
                    ((LinearDialogView) c).hide();
                    return true;
                } else if (c instanceof BlurDialogView) {
                    ((BlurDialogView) c).dismiss();
                    return true;
                } else if (c instanceof BackPressInterceptor) {
                    if (((BackPressInterceptor) c).interceptBackPress(ctx)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        activity = this;

        // Landscape is forced when requested. Otherwise tablets may rotate freely and phones are
        // locked to portrait.
        if (shouldSetOrientation()) {
            if (isLandscape()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                if (isTablet()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }

        onPreCreate();

        if (!isValidIntent()) {
            finish();
            return;
        }

        if (isSecure()) {
            if (!AppConfig.getInstance().isScreenRecordEnabled()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // Injects routed arguments into annotated fields before content exists, so initViews and
        // loadData can read them.
        ARouter.getInstance().inject((AppCompatActivity) this);

        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        } else {
            View view = onCreateContentView();
            if (view == null) {
                return;
            } else {
                setContentView(view);
            }
        }

        // bindViews must run first, because initNavListeners, the keyboard listener and the
        // navigation bar setup all depend on rootView and navigationBar.
        bindViews();
        initNavListeners();
        initViews();
        loadData();
        bindEvents();
        if (needsKeyboardListener()) {
            addKeyboardListener();
        }

        if (navigationBar != null) {
            WindowUtils.setupNavigationBar(this, navigationBar);
        }

        if (shouldApplyStatusBar()) {
            WindowUtils.applyWindowFlags(this);
            WindowUtils.applyStatusBarStyle(this);
        }

        if (shouldTrackPage()) {
            keyboardHeightWatcher = KeyboardHeightWatcher.assistActivity(this);
        }
    }

    private void bindViews() {
        View view = findViewById(Ids.content_root);
        if (view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }

        View nav = findViewById(Ids.navigation_bar);
        if (nav instanceof NavigationBar) {
            navigationBar = (NavigationBar) nav;
        }
    }

    /**
     * Returns whatever activity the lifecycle monitor reports as topmost, which need not be a
     * BaseActivity.
     */
    public static Activity getCurrentActivity() {
        return ActivityLifecycleMonitor.getInstance().getTopActivity();
    }

    /**
     * The back view is wired only if the bar enables it. It hides the keyboard first, then goes
     * through onBackPressed so the dialog-dismiss chain still applies. The right view is always
     * routed to onRightViewClick.
     */
    private void initNavListeners() {
        if (navigationBar != null) {
            if (navigationBar.isBackEnabled()) {
                navigationBar.getBackView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DeviceUtils.hideKeyboard(BaseActivity.this);
                        if (!isFinishingOrDestroyed()) {
                            onBackPressed();
                        }
                    }
                });
            }

            navigationBar.setRightViewOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onRightViewClick();
                }
            });
        }
    }

    /**
     * A null activity counts as closed. BaseActivity instances also count as closed once
     * destroyed, while other activities are checked only for finishing.
     */
    public static boolean isActivityClosed(Activity activity) {
        if (activity == null) {
            return true;
        } else if (activity instanceof BaseActivity) {
            return ((BaseActivity) activity).isFinishingOrDestroyed();
        } else {
            return activity.isFinishing();
        }
    }

    protected void onRightViewClick() {
    }

    /**
     * Requires rootView. The keyboard counts as open when the visible frame is more than 100dp
     * shorter than the window's full height. For example, with a 2340px height at density 3, the
     * threshold is 300px, so a 1500px frame counts as open. The callback fires only on changes and
     * receives the visible frame height.
     */
    private void addKeyboardListener() {
        if (rootView == null) return;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The root view's height is the full window height, which is compared with the
                // visible frame below.
                int height = rootView.getRootView().getHeight();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int h = r.height();
                boolean opened = height - h > DeviceUtils.dpToPx(100.0F, (Context) BaseActivity.this);
                if (keyboardShown != opened) {
                    keyboardShown = opened;
                    onKeyboardVisibilityChanged(keyboardShown, h);
                }

            }
        });
    }

    /**
     * Runs after a configuration change. For each overlay child of the content view, it calls
     * hideAndCheckScreen on LinearDialogViews and reShow on BlurDialogViews.
     */
    private void restoreDialogs() {
        ViewGroup x = ActivityUtils.findContentView(getParent() != null ? getParent() : this);
        if (null != x) {
            for (int i = 0; i < x.getChildCount(); ++i) {
                View y = x.getChildAt(i);
                if (y instanceof LinearDialogView) {
                    ((LinearDialogView) y).hideAndCheckScreen();
                }

                if (y instanceof BlurDialogView) {
                    ((BlurDialogView) y).reShow();
                }
            }
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // Dismissals are checked against the root activity, so dialogs attached to a host activity
        // are found from an embedded screen.
        Activity rootActivity = ActivityUtils.getRootActivity(this);
        // Each dismiss returns true when it closed something. Because of && short-circuiting, the
        // first hit consumes the press and the later dismissals are not tried.
        if (!SDAlertDlg.dismissCurrent(rootActivity) && !XCActionSheet.dismiss(rootActivity) &&
                !XCEditSheet.dismissFrom(rootActivity) && !SDInputAlertDlg.dismissCurrent(rootActivity) &&
                !XCTipsDlg.dismiss(rootActivity) && !NoTitleAlert.dismissIn(rootActivity) &&
                !this.dismissTopPopup()) {
            if (this.isDoubleBackExit()) {
                Logger.d("SystemClock.uptimeMillis() - lastBacktime " + (SystemClock.uptimeMillis() - this.lastBackTime));
                // On the first press it only records the time and shows the exit prompt.
                if (this.lastBackTime == -1L) {
                    this.lastBackTime = SystemClock.uptimeMillis();
                    ToastUtil.show("再点击一次退出");
                    return;
                }

                // Example: presses at uptime 1000 and 2500 differ by 1500, which is within 2000,
                // so the screen finishes. Presses at 1000 and 3500 differ by 2500, so the timer
                // restarts at 3500 and the prompt shows again.
                if (SystemClock.uptimeMillis() - this.lastBackTime > BACK_EXIT_INTERVAL) {
                    this.lastBackTime = SystemClock.uptimeMillis();
                    ToastUtil.show("再点击一次退出");
                } else {
                    this.finishAfterTransition();
                }
            } else {
                super.onBackPressed();
            }
        }

    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        restoreDialogs();
    }

    protected void onDestroy() {
        super.onDestroy();

        // A ConcurrentModificationException from unregistering is caught and logged, so the rest
        // of the teardown still runs.
        try {
            AppInterceptor.unregister(this);
        } catch (ConcurrentModificationException err) {
            Logger.d(err.getMessage());
        }

        // Registration is keyed by class name, so all instances of one screen class share a key.
        DialogsManager.getInstance().removeCurrentAct(this.getClass().getName());
        recycleViewTree(rootView);
        System.gc();
        if (keyboardHeightWatcher != null) {
            keyboardHeightWatcher.release();
        }
    }

    //清空界面
    public void onEventMainThread(OfflineEvent event) {
        // Only the destroy-all event type finishes the screen; other event types are ignored.
        if (ActivityEvent.kDestroyAllActivities == event.getType()) {
            finish();
        }
    }

    protected void onPause() {
        super.onPause();
        // The pause and resume analytics calls must stay paired for session timing.
        MobclickAgent.onPause((Context) this);
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to the shared PermissionHelper after the framework
        // handles it.
        PermissionHelper.getInstance().handleResult(permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume((Context) this);
        this.resumed = true;
    }

    protected void onStart() {
        super.onStart();
        this.stopped = false;
    }

    protected void onStop() {
        super.onStop();
        this.stopped = true;
    }

    /**
     * Implemented by views added to the content view to take part in dismissTopPopup's back-press
     * search. Return true to consume the press.
     */
    public interface BackPressInterceptor {
        boolean interceptBackPress(Activity activity);
    }
}
