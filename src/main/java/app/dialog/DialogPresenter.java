/*
 * Holds a dialog's layout, text, button and behavior settings and applies them to a content view's
 * widgets. Builder collects values with defaults, and applyTo copies them into a presenter through
 * package-level static setters. bindView then stores a view and styles the corner image, close
 * icon, two buttons and message text found by id. Resources come from the host's context, reached
 * through a weak reference that is rechecked on every use. The layout getters expose the stored
 * values to callers.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import util.DialogColors;
import util.DialogDrawables;
import app.util3.DialogIds;
import util.DialogStrings;
import app.util3.ScreenUtils;

import com.alvevel.business.widget.CornerImageView;

import java.lang.ref.WeakReference;

public class DialogPresenter {
    // Layout
    private int layoutRes;
    private View contentView;
    private int themeRes;
    /**
     * This CENTER default is always overwritten by applyTo, whose builder also defaults to CENTER.
     */
    private int gravity = Gravity.CENTER;
    /**
     * Both stay 0 unless the builder supplies a positive value. For example, the builder's default
     * height of -2 fails the check in applyTo, so getContentHeight returns 0.
     */
    private int contentWidth;
    private int contentHeight;
    private float dimAmount;
    private int animationRes;

    // Content
    private String title;
    private String message;
    /**
     * Only when this is non-null does the corner image get it as background and receive a click
     * handler.
     */
    private Drawable background;
    /**
     * A color resource id, resolved through the host's resources in bindViews. It is applied only
     * while the host is still referenced.
     */
    private int messageTextColor;
    /**
     * Applied in dip units, with a Builder default of 18.
     */
    private int messageTextSize;
    private String extraText;

    // Buttons
    private String primaryText;
    private String secondaryText;
    private int secondaryBgRes;
    private int primaryBgRes;
    private int primaryTextSize;
    private int primaryTextColor;
    private int secondaryTextSize;
    private int secondaryTextColor;
    /**
     * When non-empty, this color string takes precedence over primaryBgRes and is parsed by
     * Color.parseColor. For example, "#FF6600" becomes a solid rounded drawable. A string that
     * can't be parsed throws IllegalArgumentException during bindViews.
     */
    private String primaryBgColor;
    private String secondaryBgColor;
    /**
     * Looked up by id in bindViews, so each is null when the layout lacks that id. clickListener
     * tells the two buttons apart by comparing against these fields.
     */
    private TextView primaryButton;
    private TextView secondaryButton;
    private boolean showPrimary;
    private boolean showSecondary;

    // Behaviors

    private boolean autoDismiss = true;
    private boolean cancelable;
    private boolean cancelableOnTouch;

    /**
     * Weak, so the presenter never keeps the host alive. Each use calls get() again because the
     * host may be cleared between calls.
     */
    private WeakReference dialogHostRef;

    /**
     * Package-private. A presenter is expected to be filled by Builder.applyTo before bindView
     * runs.
     */
    DialogPresenter(DialogHost dialog) {
        dialogHostRef = new WeakReference(dialog);
    }

    private void bindViews(DialogHost.OnButtonClickListener primaryAction,
                           DialogHost.OnButtonClickListener secondaryAction, String title,
                           String message, boolean showSecondary, String secondaryButtonText,
                           boolean showPrimary, String primaryText) {
        // Reached only when bindView is given null. No widget is touched in that case.
        if (contentView == null) {
            return;
        }
        // findViewById returns null for an id missing from the layout, so each widget block below
        // is optional.
        CornerImageView imageView = (CornerImageView) contentView.findViewById(DialogIds.cornerImageId);
        // All three conditions must hold: a background was supplied, the image exists and the host
        // is alive. Otherwise the image keeps its layout styling and gets no click handler.
        if (background != null && imageView != null && dialogHostRef.get() != null) {
            imageView.setBackground(background);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getViewClickAction(DialogPresenter.this);
                }
            });
        }
        ImageView closeView = (ImageView) contentView.findViewById(DialogIds.closeId);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses first, and only if the host still exists. The cancel action lookup
                    // runs either way.
                    DialogHost mDialogHost = (DialogHost) dialogHostRef.get();
                    if (mDialogHost != null) {
                        mDialogHost.dismiss();
                    }
                    getCancelAction(DialogPresenter.this);
                }
            });
        }
        primaryButton = contentView.findViewById(DialogIds.primaryButtonId);
        secondaryButton = contentView.findViewById(DialogIds.secondaryButtonId);

        // There are four cases. Both flags set shows both buttons. Only one flag set shows that
        // button and sets the other to GONE, so it takes no space. With neither flag set, no
        // branch runs and both buttons keep the visibility from the layout.
        if (showPrimary && showSecondary) {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
                // Text color and background depend on the host's resources, so both are skipped
                // when the host is gone. Size, text and click handler are still set.
                if (dialogHostRef.get() != null) {
                    primaryButton.setTextColor(((DialogHost) dialogHostRef.get()).getContext().getResources()
                            .getColor(primaryTextColor));
                    if (!TextUtils.isEmpty(primaryBgColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(primaryBgColor));
                        // The 24dp corner radius is converted to pixels for the host's context
                        // through ScreenUtils.
                        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0f,
                                ((DialogHost) dialogHostRef.get()).getContext()));
                        // 设置背景

                        primaryButton.setBackground(gradientDrawable);
                    } else {
                        // With no color string, the background comes from the drawable resource
                        // id. The Builder defaults this to DialogDrawables.primaryButtonBg.
                        primaryButton.setBackground(((DialogHost) dialogHostRef.get()).getContext()
                                .getResources().getDrawable(primaryBgRes));
                    }
                }
                primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryTextSize);
                // Null or empty text falls back to a string resource. The text is parsed as HTML,
                // so markup such as bold tags renders rather than showing literally.
                primaryButton.setText(Html.fromHtml(TextUtils.isEmpty(primaryText) ?
                        ((DialogHost) dialogHostRef.get()).getContext().getResources().
                                getString(DialogStrings.primaryButtonText) : primaryText));
                // Both buttons share one listener, which decides by identity which button was
                // pressed.
                primaryButton.setOnClickListener(clickListener);
            }
            // Same styling rules as the primary button, using the secondary fields and fallback
            // string.
            if (secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                if (dialogHostRef.get() != null) {
                    secondaryButton.setTextColor(((DialogHost) dialogHostRef.get()).getContext().getResources().
                            getColor(secondaryTextColor));
                    if (!TextUtils.isEmpty(secondaryBgColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(secondaryBgColor));
                        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0f, ((DialogHost) dialogHostRef.get()).getContext()));
                        // 设置背景
                        secondaryButton.setBackground(gradientDrawable);
                    } else {
                        secondaryButton.setBackground(((DialogHost) dialogHostRef.get()).getContext().getResources().getDrawable(secondaryBgRes));
                    }
                }
                secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, secondaryTextSize);
                secondaryButton.setText(Html.fromHtml(TextUtils.isEmpty(secondaryButtonText)
                        ? ((DialogHost) dialogHostRef.get()).getContext().getResources().
                        getString(DialogStrings.secondaryButtonText) : secondaryButtonText));
                secondaryButton.setOnClickListener(clickListener);
            }
        } else if (showPrimary) {
            if (primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
                if (dialogHostRef.get() != null) {
                    primaryButton.setTextColor(((DialogHost) dialogHostRef.get()).getContext().getResources()
                            .getColor(primaryTextColor));
                    if (!TextUtils.isEmpty(primaryBgColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(primaryBgColor));
                        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0f,
                                ((DialogHost) dialogHostRef.get()).getContext()));
                        // 设置背景

                        primaryButton.setBackground(gradientDrawable);
                    } else {
                        primaryButton.setBackground(((DialogHost) dialogHostRef.get()).getContext()
                                .getResources().getDrawable(primaryBgRes));
                    }
                }
                primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryTextSize);
                primaryButton.setText(Html.fromHtml(TextUtils.isEmpty(primaryText) ?
                        ((DialogHost) dialogHostRef.get()).getContext().getResources().
                                getString(DialogStrings.primaryButtonText) : primaryText));
                primaryButton.setOnClickListener(clickListener);
            }
            if (secondaryButton != null) {
                secondaryButton.setVisibility(View.GONE);
            }
        } else if (showSecondary) {
            if (secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                if (dialogHostRef.get() != null) {
                    secondaryButton.setTextColor(((DialogHost) dialogHostRef.get()).getContext().getResources().
                            getColor(secondaryTextColor));
                    if (!TextUtils.isEmpty(secondaryBgColor)) {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor(secondaryBgColor));
                        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(24.0f, ((DialogHost) dialogHostRef.get()).getContext()));
                        // 设置背景
                        secondaryButton.setBackground(gradientDrawable);
                    } else {
                        secondaryButton.setBackground(((DialogHost) dialogHostRef.get()).getContext().getResources().getDrawable(secondaryBgRes));
                    }
                }
                secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, secondaryTextSize);
                secondaryButton.setText(Html.fromHtml(TextUtils.isEmpty(secondaryButtonText)
                        ? ((DialogHost) dialogHostRef.get()).getContext().getResources().
                        getString(DialogStrings.secondaryButtonText) : secondaryButtonText));
                secondaryButton.setOnClickListener(clickListener);
            }
            if (primaryButton != null) {
                primaryButton.setVisibility(View.GONE);
            }
        }

        TextView textView = (TextView) contentView.findViewById(DialogIds.messageId);
        if (textView != null) {
            // Hidden for both null and empty messages. For example, a message of "" gives GONE,
            // while "Saved" gives VISIBLE.
            textView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            // A null message is replaced with "" so Html.fromHtml always receives a string, even
            // though the view is hidden then.
            textView.setText(Html.fromHtml(message == null ? "" : message));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
            if (dialogHostRef.get() != null) {
                textView.setTextColor(((DialogHost) dialogHostRef.get()).getContext().getResources().getColor(messageTextColor));
            }
        }

    }

    /**
     * A field initializer, so it exists from construction on, before bindViews can hand it to the
     * buttons. The comparison uses the current button fields, so after bindView runs again it
     * matches the newly found buttons.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch acts only while the host is referenced. A click that arrives after the
            // host is gone does nothing.
            if (v == secondaryButton) {
                if (dialogHostRef.get() != null) {
                    getSecondaryClickAction(DialogPresenter.this);
                }
            } else if (v == primaryButton) {
                if (dialogHostRef.get() != null) {
                    getPrimaryClickAction(DialogPresenter.this);
                }
            }
        }
    };

    /**
     * Static setters take the target presenter as an argument and only store the value.
     * Builder.applyTo calls them. None of them touches widgets, so changes show only on the next
     * bindView.
     */
    static void setSecondaryTextColor(DialogPresenter dialogPresenter, int secondaryTextColor) {
        dialogPresenter.secondaryTextColor = secondaryTextColor;
    }

    static void setSecondaryTextSize(DialogPresenter dialogPresenter, int secondaryTextSize) {
        dialogPresenter.secondaryTextSize = secondaryTextSize;
    }

    // Listener setters keep nothing; the matching getters always yield null.
    static void setCancelAction(DialogPresenter dialogPresenter, DialogHost.OnCancelAction onCancelAction) {
    }

    static void setShowListener(DialogPresenter dialogPresenter, DialogHost.OnShowListener onShowListener) {
    }

    static void setViewClickListener(DialogPresenter dialogPresenter, DialogHost.OnViewClickListener onViewClickListener) {
    }

    static void setPrimaryBgRes(DialogPresenter dialogPresenter, int primaryBgRes) {
        dialogPresenter.primaryBgRes = primaryBgRes;
    }

    static void setPrimaryBgColor(DialogPresenter dialogPresenter, String primaryBgColor) {
        dialogPresenter.primaryBgColor = primaryBgColor;
    }

    static void setPrimaryText(DialogPresenter dialogPresenter, String primaryText) {
        dialogPresenter.primaryText = primaryText;
    }

    static void setPrimaryTextColor(DialogPresenter dialogPresenter, int primaryTextColor) {
        dialogPresenter.primaryTextColor = primaryTextColor;
    }

    static void setPrimaryTextSize(DialogPresenter dialogPresenter, int primaryTextSize) {
        dialogPresenter.primaryTextSize = primaryTextSize;
    }

    static void setShowSecondary(DialogPresenter dialogPresenter, boolean showSecondary) {
        dialogPresenter.showSecondary = showSecondary;
    }

    static void setShowPrimary(DialogPresenter dialogPresenter, boolean showPrimary) {
        dialogPresenter.showPrimary = showPrimary;
    }

    static void setTitle(DialogPresenter dialogPresenter, String title) {
        dialogPresenter.title = title;
    }

    static void setBackground(DialogPresenter dialogPresenter, Drawable background) {
        dialogPresenter.background = background;
    }

    static DialogHost.OnButtonClickListener getSecondaryClickAction(DialogPresenter dialogPresenter) {
        return null;
    }

    static DialogHost.OnButtonClickListener getPrimaryClickAction(DialogPresenter dialogPresenter) {
        return null;
    }

    static DialogHost.OnCancelAction getCancelAction(DialogPresenter dialogPresenter) {
        return null;
    }

    static DialogHost.OnViewClickListener getViewClickAction(DialogPresenter dialogPresenter) {
        return null;
    }

    static void setThemeRes(DialogPresenter dialogPresenter, int themeRes) {
        dialogPresenter.themeRes = themeRes;
    }

    static void setCancelableOnTouch(DialogPresenter dialogPresenter, boolean cancelableOnTouch) {
        dialogPresenter.cancelableOnTouch = cancelableOnTouch;
    }

    static void setMessage(DialogPresenter dialogPresenter, String message) {
        dialogPresenter.message = message;
    }

    static void setMessageTextColor(DialogPresenter dialogPresenter, int messageTextColor) {
        dialogPresenter.messageTextColor = messageTextColor;
    }

    static void setMessageTextSize(DialogPresenter dialogPresenter, int messageTextSize) {
        dialogPresenter.messageTextSize = messageTextSize;
    }

    static void setContentHeight(DialogPresenter dialogPresenter, int contentHeight) {
        dialogPresenter.contentHeight = contentHeight;
    }

    static void setExtraText(DialogPresenter dialogPresenter, String extraText) {
        dialogPresenter.extraText = extraText;
    }

    static void setAnimationRes(DialogPresenter dialogPresenter, int animationRes) {
        dialogPresenter.animationRes = animationRes;
    }

    static void attachContentView(DialogPresenter dialogPresenter, View contentView) {
        dialogPresenter.contentView = contentView;
    }

    static void setContentWidth(DialogPresenter dialogPresenter, int contentWidth) {
        dialogPresenter.contentWidth = contentWidth;
    }

    static void setDimAmount(DialogPresenter dialogPresenter, float dimAmount) {
        dialogPresenter.dimAmount = dimAmount;
    }

    static void setGravity(DialogPresenter dialogPresenter, int gravity) {
        dialogPresenter.gravity = gravity;
    }

    static void setAutoDismiss(DialogPresenter dialogPresenter, boolean autoDismiss) {
        dialogPresenter.autoDismiss = autoDismiss;
    }

    static void setPrimaryClickAction(DialogPresenter dialogPresenter, DialogHost.OnButtonClickListener onButtonClickListener) {
    }

    static void setSecondaryClickAction(DialogPresenter dialogPresenter, DialogHost.OnButtonClickListener onButtonClickListener) {
    }

    static void setCancelable(DialogPresenter dialogPresenter, boolean cancelable) {
        dialogPresenter.cancelable = cancelable;
    }

    static void setSecondaryBgRes(DialogPresenter dialogPresenter, int secondaryBgRes) {
        dialogPresenter.secondaryBgRes = secondaryBgRes;
    }

    static void setSecondaryBgColor(DialogPresenter dialogPresenter, String secondaryBgColor) {
        dialogPresenter.secondaryBgColor = secondaryBgColor;
    }

    static void setSecondaryText(DialogPresenter dialogPresenter, String secondaryText) {
        dialogPresenter.secondaryText = secondaryText;
    }

    /**
     * Collects settings with defaults before a presenter exists. Fields are package-private,
     * except gravity, so code in this package assigns them directly before calling applyTo.
     */
    public static class Builder {

        public int gravity;
        String title;
        String message;
        android.graphics.drawable.Drawable background;
        /**
         * Text sizes default to 18, which bindViews applies as dip.
         */
        int messageTextSize = 18;
        int messageTextColor = DialogColors.messageText;
        int primaryTextSize = 18;
        int primaryTextColor = DialogColors.primaryButtonText;
        int secondaryTextColor;
        int secondaryTextSize = 18;
        String secondaryText;
        String primaryText;
        String primaryBgColor;
        String secondaryBgColor;
        boolean showSecondary;
        boolean showPrimary;
        int themeRes;
        boolean cancelable;
        int primaryBgRes;
        int secondaryBgRes;
        android.view.View contentView;
        int layoutRes;
        int contentWidth;
        int contentHeight;
        int animationRes;
        float dimAmount;
        boolean autoDismiss;
        boolean cancelableOnTouch;
        String extraText;
        androidx.fragment.app.FragmentManager fragmentManager;
        android.content.Context context;

        /**
         * Defaults differ from the presenter's own in places: cancelable starts true here and
         * autoDismiss false. Since applyTo copies both, these builder values are the ones that
         * take effect.
         */
        public Builder() {
            gravity = Gravity.CENTER;
            animationRes = 0;
            contentWidth = 0;
            // This negative default never reaches the presenter, because applyTo copies only
            // heights greater than 0.
            contentHeight = -2;
            dimAmount = 0F;
            autoDismiss = false;
            cancelableOnTouch = false;
            themeRes = 0;
            cancelable = true;
            // The default button backgrounds are drawable resources. They are used only when no
            // color string is set.
            primaryBgRes = DialogDrawables.primaryButtonBg;
            secondaryBgRes = DialogDrawables.secondaryButtonBg;
            secondaryTextColor = DialogColors.secondaryButtonText;
        }

        /**
         * The unconditional values are copied first, then one view source is chosen, then the size
         * and animation values that must be positive. If no view source exists, the exception
         * comes after the earlier fields are already written, so the presenter is left partly
         * filled.
         */
        void applyTo(DialogPresenter dialogPresenter) {
            DialogPresenter.setViewClickListener(dialogPresenter, null);
            DialogPresenter.setCancelAction(dialogPresenter, null);
            DialogPresenter.setShowListener(dialogPresenter, null);
            DialogPresenter.setPrimaryBgColor(dialogPresenter, primaryBgColor);
            DialogPresenter.setSecondaryBgColor(dialogPresenter, secondaryBgColor);
            DialogPresenter.setCancelable(dialogPresenter, cancelable);
            DialogPresenter.setExtraText(dialogPresenter, extraText);
            DialogPresenter.setPrimaryBgRes(dialogPresenter, primaryBgRes);
            DialogPresenter.setSecondaryBgRes(dialogPresenter, secondaryBgRes);
            DialogPresenter.setPrimaryTextSize(dialogPresenter, primaryTextSize);
            DialogPresenter.setPrimaryTextColor(dialogPresenter, primaryTextColor);
            DialogPresenter.setSecondaryTextSize(dialogPresenter, secondaryTextSize);
            DialogPresenter.setSecondaryTextColor(dialogPresenter, secondaryTextColor);
            DialogPresenter.setMessageTextColor(dialogPresenter, messageTextColor);
            DialogPresenter.setMessageTextSize(dialogPresenter, messageTextSize);

            DialogPresenter.setBackground(dialogPresenter, background);
            DialogPresenter.setDimAmount(dialogPresenter, dimAmount);
            DialogPresenter.setGravity(dialogPresenter, gravity);
            DialogPresenter.setAutoDismiss(dialogPresenter, autoDismiss);
            DialogPresenter.setCancelableOnTouch(dialogPresenter, cancelableOnTouch);
            DialogPresenter.setThemeRes(dialogPresenter, themeRes);

            DialogPresenter.setTitle(dialogPresenter, title);
            DialogPresenter.setMessage(dialogPresenter, message);
            DialogPresenter.setPrimaryText(dialogPresenter, primaryText);
            DialogPresenter.setSecondaryText(dialogPresenter, secondaryText);
            DialogPresenter.setShowSecondary(dialogPresenter, showSecondary);
            DialogPresenter.setShowPrimary(dialogPresenter, showPrimary);

            DialogPresenter.setSecondaryClickAction(dialogPresenter, null);
            DialogPresenter.setPrimaryClickAction(dialogPresenter, null);
            // A positive layoutRes wins over contentView. For example, layoutRes set and
            // contentView set stores only layoutRes. Both unset throws.
            if (layoutRes > 0) {
                dialogPresenter.setLayoutRes(layoutRes);
            } else if (contentView != null) {
                DialogPresenter.attachContentView(dialogPresenter, contentView);
            } else {
                throw new IllegalArgumentException("Dialog View can't be null");
            }
            // For example, contentWidth 0 leaves the presenter at 0, while 300 is copied.
            if (contentWidth > 0) {
                DialogPresenter.setContentWidth(dialogPresenter, contentWidth);
            }
            if (contentHeight > 0) {
                DialogPresenter.setContentHeight(dialogPresenter, contentHeight);
            }
            // Zero means no animation resource, and the presenter's own 0 is kept.
            if (animationRes > 0) {
                DialogPresenter.setAnimationRes(dialogPresenter, animationRes);
            }
        }

    }

    public int getThemeRes() {
        return themeRes;
    }

    /**
     * Returns 0 unless the builder supplied a positive height.
     */
    public int getContentHeight() {
        return contentHeight;
    }

    public int getAnimationRes() {
        return animationRes;
    }

    /**
     * Null until applyTo attaches a view or bindView stores one.
     */
    public View getContentView() {
        return contentView;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public float getDimAmount() {
        return dimAmount;
    }

    public int getGravity() {
        return gravity;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public boolean getCancelableOnTouch() {
        return cancelableOnTouch;
    }

    public boolean getAutoDismiss() {
        return autoDismiss;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Replaces any view attached by applyTo with the given one, then styles it from the stored
     * fields. Each call rebinds the buttons and their listener, so run it after applyTo, or the
     * defaults apply.
     */
    public void bindView(View view) {
        setContentView(view);
        bindViews(null, null, title, message, showSecondary, secondaryText,
                showPrimary, primaryText);

    }

    /**
     * Only stores the view; nothing is styled until bindView runs.
     */
    public void setContentView(View view) {
        contentView = view;
    }

    /**
     * Public counterpart to the path in applyTo. It only stores the id.
     */
    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
