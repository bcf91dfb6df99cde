/*
 * Shows a number puzzle that a parent must solve, then reports the outcome when the dialog goes
 * away. show stores the listener and the cancel-button flag, resets the result and opens the
 * dialog. bindViews wires the cancel button and the puzzle callback. onDialogDestroy hands the
 * last result to the listener. A solved puzzle writes 0; cancelling or any other close leaves 1.
 */
package parentcheck;

import app.adapt.BaseDialog2;

import analytics.AnalyticsReporter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.resids.DrawableIds;
import app.resids.LayoutIds;
import app.resids.ViewIds;

import com.alvevel.base.widget.NumberCheckView;

import kotlin.Unit;

public final class NumberCheckDialog extends BaseDialog2 implements ParentCheckDisplay {
    /**
     * Read in bindViews, so show must set it before the dialog's views are built.
     */
    private boolean showVerifyButton;
    private NumberCheckView numberView;
    private ParentCheckManager.ParentCheckListener resultListener;
    private int result = 1;

    @NonNull
    @Override
    public String getDialogTag() {
        return "NumberCheck";
    }

    @Override
    protected int getLayoutId() {
        // Tablets get the wide layout and everything else the narrow one.
        if (isPad()) {
            return LayoutIds.wide;
        }
        return LayoutIds.narrow;
    }

    @Override
    protected void bindViews(@NonNull View rootView) {
        View cancelView = rootView.findViewById(ViewIds.cancelButton);
        numberView = rootView.findViewById(ViewIds.numberCheckView);
        cancelView.setVisibility(showVerifyButton ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(v -> {
            result = 1;
            dismiss();
        });
        // Each answer attempt from the puzzle view arrives here as a Boolean.
        numberView.setCallback(passed -> onVerifyResult((Boolean) passed));
    }

    private Unit onVerifyResult(boolean passed) {
        if (passed) {
            result = 0;
            AnalyticsReporter.reportTaggedEventDefault("Book_Mini_Class", "家长验证通过");
            dismiss();
        } else if (numberView != null) {
            // A wrong answer keeps the dialog open and asks the view for a new puzzle instead of
            // closing.
            numberView.generateAnswer();
        }
        // Returned because the callback is a Kotlin function type that yields Unit.
        return Unit.INSTANCE;
    }

    @Override
    protected void onDialogCreated(Bundle args) {
        super.onDialogCreated(args);
        setDialogWidth(getResources().getDimensionPixelSize(DrawableIds.firstDrawableId));
        setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onDialogDestroy() {
        super.onDialogDestroy();
        // The listener receives whatever was last written to result, so the order of the writes
        // before dismissal decides the outcome.
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    @Override
    public void show(Activity activity, boolean showVerifyButton, ParentCheckManager.ParentCheckListener resultListener) {
        this.showVerifyButton = showVerifyButton;
        this.resultListener = resultListener;
        result = 1;
        // Any other kind of Activity shows nothing, and the listener is then never called.
        if (activity instanceof FragmentActivity) {
            show((FragmentActivity) activity);
        }
    }
}
