/*
 * Abstract dialog fragment whose behaviour is set by lifecycle order. onCreate optionally builds a
 * DialogHelper from the style hooks. onCreateView supplies content, and onViewCreated sets the
 * cancel flags and a back-key filter. onStart writes the window attributes, and
 * onConfigurationChanged recomputes only the width before calling onConfigurationApplied. The
 * helper is refreshed in onResume, notified in onDismiss and released in onDetach and onDestroy,
 * and onDestroy also resets the shared DialogStack.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.util3.ScreenUtils;
import helper.DialogHelper;
import stack.DialogStack;

/**
 * Subclasses supply content either by layout id or by a custom view. Window size, gravity, dim and
 * animation come from the overridable hooks below and are applied in onStart.
 */
public abstract class BaseDialogFragment extends CustomDialogFragment implements DialogHost {

    // 内容View
    private View contentView = null;
    /**
     * Non-null only when isHelperEnabled() returned true in onCreate, which is why every use
     * checks it first.
     */
    private DialogHelper helper;
    // 上下文
    private Context context;

    protected View getContentView() {
        return contentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // The helper is only created in onCreate, so it may still be null here. In that case nothing is
        // attached.
        if (helper != null) {
            helper.attach(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the context, so getDialogContext returns the one from the
        // latest attach.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style hooks are read once here and passed to the helper, so later changes to their
        // results never reach it; the threshold is always 50.
        if (isHelperEnabled()) {
            helper = new DialogHelper(getActivity());
            helper.setRadius(getRadius());
            helper.setStyle(getStyle());
            helper.setDarkMask(isDarkMask());
            helper.setTopRounded(isTopRounded());
            helper.setDimBehind(shouldDimBehind());
            helper.setAnimated(isAnimated());
            helper.setThreshold(50);
            helper.setToolbar(getToolbar());
            helper.setToolbarFloating(isToolbarFloating());
        }
    }

    /**
     * These style hooks are read only in onCreate and only feed the helper; they do not change the
     * window attributes set in onStart.
     */
    protected boolean isDarkMask() {
        return false;
    }

    protected boolean isAnimated() {
        return true;
    }

    protected int getRadius() {
        return 8;
    }

    protected boolean isTopRounded() {
        return true;
    }

    protected boolean shouldDimBehind() {
        return true;
    }

    protected int getStyle() {
        return 1;
    }

    //子类填充view
    protected abstract View getCustomContentView();

    protected abstract int getLayoutId();

    // 插值器动画
    protected int getWindowAnimations() {
        return 0;
    }

    protected int getWidthSize() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getLandscapeWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getHeightSize() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public float getDimAmount() {
        return 0f;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 填充内容
        if (getLayoutId() > 0) {
            // A positive layout id wins over getCustomContentView(); when neither yields a view,
            // null is returned and the fragment has no view.
            contentView = inflater.inflate(getLayoutId(), container, false);
        } else if (getCustomContentView() != null) {
            // getCustomContentView() is called a second time here, and the second result is the
            // one kept.
            contentView = getCustomContentView();
        }
        return contentView;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // requestWindowFeature only works before content is added to the window, so it runs
            // while the inflater is obtained, ahead of onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return inflater;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (null != dialog) {

            // Both flags are copied from the hooks once, at view creation.
            dialog.setCancelable(isCancelable());
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
            // 不可取消时，点击系统返回键不会取消
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the BACK key-down is consumed, and only while isCancelable() is false, so back
                    // cannot close a non-cancelable dialog. It is read on every press.
                    return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && !isCancelable();
                }
            });
        }
    }

    @Override
    public Context getDialogContext() {
        return context;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Without a window, none of the attributes below are applied.
            if (window == null)
                return;
            // 去除上下左右的padding
            //noinspection ConstantConditions
            window.getDecorView().setPadding(0, 0, 0, 0);
            // 给背景设置透明色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置动画
            if (getWindowAnimations() > 0) {
                // A zero or negative value leaves the window's current animations in place.
                window.setWindowAnimations(getWindowAnimations());
            }
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Non-positive sizes, including MATCH_PARENT (-1) and WRAP_CONTENT (-2), fall back to
            // WRAP_CONTENT, so only explicit pixel sizes take effect.
            if (getWidthSize() > 0) {
                wlp.width = getWidthSize();
            } else {
                wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // On a landscape phone, a positive landscape width overrides the width above: width
            // 600 with landscape width 900 gives 900, while landscape width 0 keeps 600.
            if (ScreenUtils.isLandscape(getActivity()) && !ScreenUtils.isTablet(getActivity()) && getLandscapeWidth() > 0) {
                wlp.width = getLandscapeWidth();
            }
            if (getHeightSize() > 0) {
                wlp.height = getHeightSize();
            } else {
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // The default dim amount is 0, so nothing behind the dialog is dimmed unless a
            // subclass overrides it.
            wlp.dimAmount = getDimAmount();
            wlp.gravity = getGravity();
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null) {
            // Each resume restyles the helper from the current resources, so theme or
            // configuration changes made while paused are picked up.
            helper.update(getResources());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.release();
        }
        // DialogStack is reset on every onDestroy, whether or not a helper exists.
        DialogStack.getInstance().reset();
    }

    @Override
    public void dismiss() {
        // Does nothing when getFragmentManager() returns null.
        if (getFragmentManager() == null) {
            return;
        }
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws after
        // the host has saved its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (helper != null) {
            helper.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (helper != null) {
            helper.onDismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This rule differs from onStart: a landscape phone uses only getLandscapeWidth() here.
        // For example, width 600 with landscape width 0 gives 600 in onStart but WRAP_CONTENT
        // here.
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (ScreenUtils.isLandscape(getActivity()) && !ScreenUtils.isTablet(getActivity())) {
            if (getLandscapeWidth() > 0) {
                width = getLandscapeWidth();
            }
        } else {
            if (getWidthSize() > 0) {
                width = getWidthSize();
            }
        }

        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        wlp.width = width;
        getDialog().getWindow().setAttributes(wlp);
        // Subclasses are notified only after the new width has been written to the window.
        onConfigurationApplied(newConfig);
    }

    protected abstract void onConfigurationApplied(Configuration configuration);

    protected Toolbar getToolbar() {
        return null;
    }

    protected boolean isToolbarFloating() {
        return false;
    }

    protected boolean isHelperEnabled() {
        return true;
    }

    /**
     * Empty base type that the builders of subclasses, such as ConfigurableDialogFragment.Builder,
     * extend.
     */
    public abstract static class AbstractBuilder {


    }

}
