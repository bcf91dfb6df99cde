/*
 * Shows a screen-cast guide dialog, sized and dimmed to 0.55 in onDialogCreated, with a phone or
 * pad layout chosen through isPad(). Tapping its iv_close button dismisses it.
 */
package app.ralvira;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.View;

import com.saas.phonics.leap.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 录屏教学弹窗。
 */
public final class ScreenCastGuideDialog extends BaseDialog2 {

    public static final ScreenCastGuideDialog.Companion Companion = new ScreenCastGuideDialog.Companion(null);

    @Override
    public String getDialogTag() {
        return "ScreenCastGuideDialog";
    }

    @Override
    protected int getLayoutId() {
        return isPad() ? R.layout.dialog_screen_cast_guide_pad : R.layout.dialog_screen_cast_guide;
    }

    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        ScreenCastGuideDialog dialog = this;
        // Both layouts must contain iv_close; otherwise findViewById returns null and this call
        // throws.
        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    protected void onDialogCreated(Bundle savedInstanceState) {
        super.onDialogCreated(savedInstanceState);
        setDialogWidth(-1);
        setDialogHeight(-1);
        setDimAmount(0.55F);
        setImmersive(false);
    }

    /**
     * Has no members; its only instance is the static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        private Companion() {}
    }
}
