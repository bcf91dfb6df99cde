/*
 * Concrete dialog whose size, gravity, dim, animation, layout and cancel hooks are all answered by
 * a DialogPresenter. The nested Builder collects settings in a DialogPresenter.Builder bound to a
 * FragmentActivity's support FragmentManager. build fills defaults when no layout was given, then
 * copies the settings into a new fragment's presenter. It then removes any fragment under the
 * shared tag and shows the new one. The presenter exists from construction until onDestroy, and an
 * optional ViewBinder receives the content view after the presenter has bound it.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import java.lang.reflect.Field;

import app.util3.DialogRes;
import app.util3.ScreenUtils;

/**
 * 配置化的DialogFragment
 */

public class ConfigurableDialogFragment extends BaseDialogFragment {

    /**
     * Created together with the instance, so Builder.createDialog can configure it before the
     * fragment is ever attached.
     */
    private DialogPresenter presenter = new DialogPresenter(this);

    /**
     * These static accessors let the Builder reach private fields of a fragment it has just
     * created.
     */
    static DialogPresenter getDelegate(ConfigurableDialogFragment dialogFragment) {
        return dialogFragment.presenter;
    }

    private ViewBinder viewBinder;

    static void setListener(ConfigurableDialogFragment dialogFragment, ViewBinder viewBinder) {
        dialogFragment.viewBinder = viewBinder;
    }

    static void bindCancelListener(ConfigurableDialogFragment dialogFragment, OnTouchAction cancelListener) {
    }

    @Override
    protected int getHeightSize() {
        // All size, gravity, dim and animation hooks read the presenter, so they need it to be
        // non-null. onDestroy clears it.
        return presenter.getContentHeight();
    }


    @Override
    protected int getLandscapeWidth() {
        int width = presenter.getContentWidth();
        return width;
    }

    @Override
    protected View getCustomContentView() {
        return presenter.getContentView();
    }

    @Override
    protected int getWidthSize() {
        // The same presenter width serves both orientations, so the base class's landscape
        // override yields the same value whenever it is positive.
        return presenter.getContentWidth();
    }

    @Override
    protected int getWindowAnimations() {
        // The presenter's theme resource is used as the window animation style, and the base class
        // applies it only when it is positive.
        return presenter.getThemeRes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only onDestroy nulls the presenter. A presenter created here lacks the Builder's
        // settings, because applyTo is called only in createDialog.
        if (presenter == null) {
            presenter = new DialogPresenter(this);
        }
    }

    @Override
    public float getDimAmount() {
        return presenter.getDimAmount();
    }

    @Override
    protected int getGravity() {
        return presenter.getGravity();
    }

    @Override
    protected int getLayoutId() {
        return presenter.getLayoutRes();
    }

    /**
     * This method has the same signature as DialogFragment.show, so it replaces it. commit() runs
     * the add later and throws if called after the host has saved its state.
     */
    public void show(FragmentManager manager, String tag) {
        // Two fields of DialogFragment are set on this instance before the add. Any failure is ignored, and
        // the fragment is still added under the given tag.
        try {
            // 通过反射修改状态字段
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
        } catch (Exception e) {
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    // 是否可取消 true: 点击区域外时，dialog会消失
    @Override
    protected boolean isCanceledOnTouchOutside() {
        return presenter.getAutoDismiss();
    }

    // 是否启用工具
    @Override
    protected boolean isHelperEnabled() {
        // The base class creates its DialogHelper only when the presenter reports cancelable, so a
        // non-cancelable dialog has no helper.
        return presenter.isCancelable();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is cleared before super.onDestroy runs, so hooks called from the base class
            // from then on see null.
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onConfigurationApplied(Configuration configuration) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter binds the view first, then the ViewBinder receives the same content view
        // and layout id. The binder is skipped when none was set or no content view exists.
        presenter.bindView(view);
        if (viewBinder != null && getContentView() != null) {
            viewBinder.bind(this, getContentView(), getLayoutId());
        }
    }

    @Override
    public boolean isCancelable() {
        // The base onViewCreated and the back-key filter both call this method, so the presenter
        // decides both cancel behaviours.
        return presenter.isCancelable();
    }

    public static class Builder extends BaseDialogFragment.AbstractBuilder {
        private DialogPresenter.Builder presenterBuilder;
        private ViewBinder viewBinder;
        /**
         * It is true by default and no setter in this class changes it, so every build first
         * removes the fragment under the shared tag.
         */
        private boolean removeExisting = true;


        public Builder(Context context) {
            // Only a FragmentActivity is accepted, because its support FragmentManager is taken
            // here and used for both removal and show.
            if (context == null) {
                throw new IllegalArgumentException("Context can't be null");
            }
            if (context instanceof FragmentActivity == false) {
                throw new IllegalArgumentException("Context must be Activity");
            }
            presenterBuilder = new DialogPresenter.Builder();

            presenterBuilder.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            presenterBuilder.context = context;
        }

        private ConfigurableDialogFragment createDialog() {
            ConfigurableDialogFragment dialogFragment = new ConfigurableDialogFragment();
            // Builder settings reach the fragment's presenter only through this applyTo call.
            presenterBuilder.applyTo(getDelegate(dialogFragment));
            setListener(dialogFragment, viewBinder);
            bindCancelListener(dialogFragment, null);
            return dialogFragment;
        }

        private void removeExistingDialog() {
            if (removeExisting) {
                // A transaction is committed even when nothing is found under the tag. Because it
                // is committed before the new dialog's add on the same manager, the removal runs
                // first.
                FragmentTransaction transaction = presenterBuilder.fragmentManager.beginTransaction();
                Fragment prev = presenterBuilder.fragmentManager.findFragmentByTag("BYdialogTag");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.commit();
            }
        }

        /**
         * Each setter only stores a value in presenterBuilder or this Builder and returns this, so
         * calls can be chained before build.
         */
        public Builder setCancelable(boolean cancelable) {
            presenterBuilder.cancelable = cancelable;
            return this;
        }

        /**
         * 设置动画资源
         */
        public Builder setAnimationStyle(int themeRes) {
            presenterBuilder.themeRes = themeRes;
            return this;
        }

        /**
         * 内容View可取到绑定
         */
        public Builder setOnViewReadyListener(ViewBinder viewBinder) {
            this.viewBinder = viewBinder;
            return this;
        }

        /**
         * Despite the method name, the flag is stored in the builder's cancelableOnTouch field.
         */
        public Builder setFullScreen(boolean fullScreen) {
            presenterBuilder.cancelableOnTouch = fullScreen;
            return this;
        }

        public Builder setDimBackground(boolean dim) {
            // The flag is stored in the builder's autoDismiss field.
            presenterBuilder.autoDismiss = dim;
            return this;
        }

        public Builder setTopHeight(int value) {
            // The value is stored as layoutRes, so a positive value makes build skip
            // applyDefaults.
            presenterBuilder.layoutRes = value;
            return this;
        }

        public Builder setTopBgRes(int value) {
            // The value is stored in the builder's gravity field.
            presenterBuilder.gravity = value;
            return this;
        }

        public Builder setTopBgDrawable(android.graphics.drawable.Drawable background) {
            presenterBuilder.background = background;
            return this;
        }

        public Builder setTopHeightRatio(float value) {
            // The result is stored as animationRes. A screen size of 2000 with a ratio of 0.5
            // gives 1000, and the int cast drops any fraction.
            presenterBuilder.animationRes = (int) (ScreenUtils.getScreenSize(presenterBuilder.context) * value);
            return this;
        }

        public Builder setWidthRatio(float value) {
            // A screen size of 1080 with a ratio of 0.9 gives 972 for contentWidth.
            presenterBuilder.contentWidth = (int) (ScreenUtils.getScreenSize(presenterBuilder.context) * value);
            return this;
        }

        public Builder setDimAmount(float value) {
            presenterBuilder.dimAmount = value;
            return this;
        }

        // 建设者模式
        public ConfigurableDialogFragment build() {
            // 设置默认值
            if (presenterBuilder.layoutRes <= 0 && presenterBuilder.contentView == null) {
                // No setter here assigns contentView, so whether defaults apply depends on
                // layoutRes being zero or negative.
                applyDefaults();
            }
            ConfigurableDialogFragment dialogFragment = createDialog();

            // In these cases the fragment is returned without being shown, and the return value
            // does not tell the caller which case happened.
            if (presenterBuilder.context == null) {
                return dialogFragment;
            }
            if (presenterBuilder.context instanceof Activity) {
                Activity activity = (Activity) presenterBuilder.context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return dialogFragment;
                }
            }
            removeExistingDialog();

            // The tag is the same one removeExistingDialog looks up, so a second build replaces
            // the dialog from the first.
            dialogFragment.show(presenterBuilder.fragmentManager, "BYdialogTag");
            return dialogFragment;
        }

        private void applyDefaults() {
            // layoutRes is overwritten unconditionally, while the width and the animationRes field
            // are defaulted only when they are still 0.
            presenterBuilder.layoutRes = DialogRes.defaultLayout;
            //默认为当前屏幕*0.85f 的宽度
            if (presenterBuilder.contentWidth == 0) {
                // A screen size of 1000 gives a default content width of 850.
                presenterBuilder.contentWidth = (int) (ScreenUtils.getScreenSize(presenterBuilder.context) * 0.85f);
            }
            //默认为当前屏幕*0.6f 的高度
            if (presenterBuilder.animationRes == 0) {
                // A screen size of 1000 gives 600 here.
                presenterBuilder.animationRes = (int) (ScreenUtils.getScreenSize(presenterBuilder.context) * 0.6f);
            }
            if (presenterBuilder.background == null) {
                // There is no default background: without setTopBgDrawable, build fails here
                // before any fragment is created or shown.
                throw new IllegalArgumentException("请调用setTopBgDrawable方法设置顶部背景图");
            }
        }


    }


}
