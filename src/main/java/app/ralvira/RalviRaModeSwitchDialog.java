/*
 * Shows a two-button confirmation dialog whose layout is picked from an integer mode, with a
 * tablet variant of each layout chosen through isPad(). Callers chain setMode, setCancelListener
 * and setConfirmListener before the dialog builds its view. bindViews then finds the cancel and
 * confirm buttons, onBindListeners routes both to onClick, and onClick dismisses the dialog before
 * running the matching callback. The listeners and the optional icon resource are cleared in
 * onDialogDestroy.
 */
package app.ralvira;

import app.adapt.BaseDialog2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.saas.phonics.leap.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 唱读录制页的“取消/确认”提示弹窗。
 */
public final class RalviRaModeSwitchDialog extends BaseDialog2 implements View.OnClickListener {

    public static final RalviRaModeSwitchDialog.Companion Companion = new RalviRaModeSwitchDialog.Companion(null);

    /**
     * Read by getLayoutId to choose the layout; 0 (the default) and any value outside 1 to 5 give
     * the mode-switch layout.
     */
    private int mode;
    /**
     * Runs after dismissal when the cancel button is tapped; while null, the tap only closes the
     * dialog.
     */
    private Function0 cancelListener;
    private Function0 confirmListener;

    /**
     * When non-null, bindViews puts this drawable into iv_slow_speed_icon; layouts without that
     * view are skipped.
     */
    private Integer slowSpeedIconRes;

    /**
     * Assigned in bindViews; onClick and onBindListeners throw an uninitialized-property exception
     * if they run before that.
     */
    private TextView cancelButton;
    private TextView confirmButton;

    @Override
    public String getDialogTag() {
        return "RalviRaModeSwitchDialog";
    }

    @Override
    protected int getLayoutId() {
        int layoutId;
        // Each case picks a phone or pad layout; for example, mode 3 on a pad gives
        // dialog_song_record_slow_speed_confirm_pad, and mode 7 on a phone gives
        // dialog_song_record_mode_switch.
        switch (this.mode) {
            case 1:
                layoutId = isPad()
                        ? R.layout.dialog_song_record_rerecord_confirm_pad
                        : R.layout.dialog_song_record_rerecord_confirm;
                break;
            case 2:
                layoutId = isPad() ? R.layout.dialog_song_record_confirm_leave_pad : R.layout.dialog_song_record_confirm_leave;
                break;
            case 3:
                layoutId = isPad()
                        ? R.layout.dialog_song_record_slow_speed_confirm_pad
                        : R.layout.dialog_song_record_slow_speed_confirm;
                break;
            case 4:
                layoutId = isPad()
                        ? R.layout.dialog_song_record_switch_camera_confirm_pad
                        : R.layout.dialog_song_record_switch_camera_confirm;
                break;
            case 5:
                layoutId = isPad() ? R.layout.dialog_song_record_pre_finish_pad : R.layout.dialog_song_record_pre_finish;
                break;
            default:
                layoutId = isPad() ? R.layout.dialog_song_record_mode_switch_pad : R.layout.dialog_song_record_mode_switch;
        }

        return layoutId;
    }

    @Override
    protected void bindViews(View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // Every layout that getLayoutId can return must contain tv_cancel_switch and
        // tv_confirm_switch, because the not-null check here throws when either is missing.
        View view = rootView.findViewById(R.id.tv_cancel_switch);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.cancelButton = (TextView)view;
        view = rootView.findViewById(R.id.tv_confirm_switch);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
        this.confirmButton = (TextView)view;
        // Copied to a local so that the null check and the unboxing read the same value.
        Integer iconRes = this.slowSpeedIconRes;
        if (iconRes != null) {
            int intValue = iconRes.intValue();
            ImageView iconView = (ImageView) rootView.findViewById(R.id.iv_slow_speed_icon);
            if (iconView != null) {
                iconView.setImageResource(intValue);
            }
        }

    }

    @Override
    protected void onDialogCreated(Bundle savedInstanceState) {
        super.onDialogCreated(savedInstanceState);
        setDialogWidth(-2);
        setDialogHeight(-2);
    }

    @Override
    protected void onDialogDestroy() {
        super.onDialogDestroy();
        confirmListener = (Function0)null;
        cancelListener = (Function0)null;
        slowSpeedIconRes = (Integer) null;
    }

    /**
     * Only getLayoutId reads this, so it must be set before the view is built; setting it
     * afterwards does not change the layout already inflated.
     */
    public final RalviRaModeSwitchDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public final RalviRaModeSwitchDialog setCancelListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        cancelListener = listener;
        return this;
    }

    public final RalviRaModeSwitchDialog setConfirmListener(Function0 listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        confirmListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        TextView button = this.cancelButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
            button = null;
        }

        if (Intrinsics.areEqual(view, button)) {
            // The listener is read before dismiss() because onDialogDestroy sets the field to
            // null.
            Function0 listener = cancelListener;
            dismiss();
            if (listener != null) {
                listener.invoke();
            }
        } else {
            button = this.confirmButton;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
                button = null;
            }

            // A click from any other view matches neither button and does nothing.
            if (Intrinsics.areEqual(view, button)) {
                Function0 listener = confirmListener;
                dismiss();
                if (listener != null) {
                    listener.invoke();
                }
            }
        }

    }

    @Override
    protected void onBindListeners() {
        super.onBindListeners();
        // Both buttons share this dialog as their click handler, and onClick tells them apart by
        // comparing the clicked view with each field.
        TextView button = this.cancelButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
            button = null;
        }

        button.setOnClickListener((View.OnClickListener)this);
        button = this.confirmButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
            button = null;
        }

        button.setOnClickListener((View.OnClickListener)this);
    }

    /**
     * Has no members; its only instance is the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
