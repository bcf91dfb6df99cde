/*
 * A rounded text input that inflates its own layout into itself in onFinishInflate, which sets the
 * background view and EditText that the other methods use. Those fields stay null until inflation
 * finishes. Text edits are forwarded to onInputTextChanged, an empty hook that subclasses can
 * override. setHeight derives the pill shape and text inset from the height.
 */
package com.alvevel.business.widget.input;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.debug.ShapeDrawables;
import app.ui.support.IdRes;
import app.ui.support.LayoutRes;

public class RoundInputView extends ConstraintLayout {

    protected EditText inputField;
    protected View backgroundView;
    public RoundInputView(Context context) {
        super(context);
    }

    public RoundInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getInput() {
        return inputField.getText().toString();
    }

    /**
     * Receives the TextWatcher arguments unchanged: s is the full text, and count new characters
     * starting at start replaced before old ones.
     */
    public void onInputTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflated = LayoutInflater.from(getContext());
        // With a non-null parent, inflate attaches the layout's views to this view and returns
        // this view, so the lookups below search this view's children.
        View root = inflated.inflate(LayoutRes.roundInputView,this);
        backgroundView = root.findViewById(IdRes.inputBackground);
        inputField = root.findViewById(IdRes.inputEdit);
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s,start,before,count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public interface OnTextChangedListener {

    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {

    }

    /**
     * Radius is half the height so both ends are semicircles. For example, height 88 gives radius
     * 44, and the text gets a 44 px left margin so it starts past the curve. Needs layout params
     * to be present already, so the view must sit in a layout.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        int radius = height/2;
        GradientDrawable shape = ShapeDrawables.createRoundedDrawable(radius,"#f7f8f9");
        backgroundView.setBackground(shape);
        // The cast requires the EditText's parent to give it margin-based layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inputField.getLayoutParams();
        layoutParams.leftMargin = radius;
    }

    public void setTextSizeInPx(int textSize) {
        // Size is in raw pixels, not scaled sp.
        inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    public void setHint(String hint) {
        inputField.setHint(hint);
    }

    /**
     * Overwrites the margin that setHeight sets; whichever is called last wins.
     */
    public void setPaddingLeft(int l) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) inputField.getLayoutParams();
        layoutParams.leftMargin = l;
    }
}
