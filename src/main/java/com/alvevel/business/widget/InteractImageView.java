/*
 * An ImageView whose clicks go through InteractViewHelper, which animates press feedback and calls
 * the listener once the release animation ends. setOnClickListener hands the listener to the
 * helper instead of the view. While a listener is set, the helper handles touches; otherwise they
 * fall back to normal ImageView handling.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class InteractImageView extends ImageView {
    private InteractViewHelper helper;

    public InteractImageView(Context context) {
        super(context);
        initHelper();
    }

    private void initHelper() {
        helper = new InteractViewHelper(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(helper.onTouch(event)){
            return true;
        }else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Type 2 gives scale feedback; any other value gives alpha feedback.
     */
    public void setInteractType(int type) {
        helper.setInteractType(type);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        helper.setClickListener(l);
    }

    public InteractImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initHelper();
    }
}
