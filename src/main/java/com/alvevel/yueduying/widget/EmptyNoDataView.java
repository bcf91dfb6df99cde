/*
 * Shows an empty-state placeholder: it inflates a pad or phone layout into itself and exposes
 * setters for the icon, message and background. Every constructor ends in the three-argument one.
 * That constructor picks the layout by device type, attaches it to this frame, and caches the icon
 * and text views that the setters work on. The resource-id setters ignore 0, so passing 0 keeps
 * the layout's default.
 */
package com.alvevel.yueduying.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.util3.ScreenUtils;

import com.saas.phonics.leap.R;

public final class EmptyNoDataView extends FrameLayout {
    /**
     * With attach set to true, inflate returns this frame itself, so the background colour is
     * applied to the whole view.
     */
    private final View contentView;
    private final ImageView emptyIcon;
    private final TextView emptyText;

    public EmptyNoDataView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set becomes null and the style becomes 0.
        this(context, (AttributeSet) null, 0, 6, null);
    }

    public EmptyNoDataView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public EmptyNoDataView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(ScreenUtils.isPad(context) ? R.layout.widget_empty_no_data_pad : R.layout.widget_empty_no_data, this, true);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.contentView = inflate;
        // The null checks throw if the chosen layout lacks either id, so both the pad and phone
        // layouts must contain both views.
        View findViewById = inflate.findViewById(R.id.emptyNoDataIcon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.emptyIcon = (ImageView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.emptyNoDataText);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.emptyText = (TextView) findViewById2;
    }

    // Default-arguments constructor: bit 2 of the mask drops the attribute set, bit 4 the default style.
    public EmptyNoDataView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void setEmptyBackgroundColor(int color) {
        this.contentView.setBackgroundColor(color);
    }

    public final void setEmptyImage(Drawable drawable) {
        this.emptyIcon.setImageDrawable(drawable);
    }

    public final void setEmptyImageResource(int resId) {
        // 0 names no resource, so the current image stays.
        if (resId != 0) {
            this.emptyIcon.setImageResource(resId);
        }
    }

    /**
     * Converts both sizes from dp to px for this screen. It then resizes the icon's existing
     * layout params, or creates frame params if there are none, and sets the params again so the
     * new size is laid out.
     */
    public final void setEmptyImageSize(int widthDp, int heightDp) {
        int widthPx = ScreenUtils.dpToPx(widthDp, getContext());
        int heightPx = ScreenUtils.dpToPx(heightDp, getContext());
        ViewGroup.LayoutParams layoutParams = this.emptyIcon.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = widthPx;
            layoutParams.height = heightPx;
        } else {
            layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
            this.emptyIcon.setLayoutParams(layoutParams);
        }
        this.emptyIcon.setLayoutParams(layoutParams);
    }

    public final void setEmptyImageSizeDp(int sizeDp) {
        // Gives a square icon: 48 yields a 48 by 48 dp box.
        setEmptyImageSize(sizeDp, sizeDp);
    }

    public final void setEmptyText(CharSequence charSequence) {
        this.emptyText.setText(charSequence);
    }

    public final void setEmptyTextColor(int color) {
        this.emptyText.setTextColor(color);
    }

    public final void setEmptyTextResource(int resId) {
        if (resId != 0) {
            // getText keeps any styling stored in the string resource.
            this.emptyText.setText(getContext().getText(resId));
        }
    }

    public final void setEmptyTextSizeSp(float sizeSp) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        this.emptyText.setTextSize(2, sizeSp);
    }
}
