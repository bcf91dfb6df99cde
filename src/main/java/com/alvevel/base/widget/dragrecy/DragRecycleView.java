/*
 * RecyclerView that sets up drag and swipe support whenever it is given a DragSwipeAdapter.
 * setAdapter builds a DragSwipeCallback and an ItemTouchHelper around that adapter, attaches the
 * helper to this view and also hands it to the adapter. The two enable flags are kept on the view,
 * so they can be set before or after the adapter, and each new callback starts from them.
 */
package com.alvevel.base.widget.dragrecy;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import drag.DragSwipeAdapter;
import drag.DragSwipeCallback;

//自定义的RecyclerView，实现drag&&swipe
public final class DragRecycleView extends RecyclerView {

    private ItemTouchHelper itemTouchHelper;
    private DragSwipeCallback dragCallback;

    // Same defaults as DragSwipeCallback: drag on, swipe off.
    private boolean moveEnabled = true;
    private boolean slideEnabled;

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (!(adapter instanceof DragSwipeAdapter)) return;

        // Detach the helper from an earlier DragSwipeAdapter so that only the new one handles this
        // view's touches.
        if (itemTouchHelper != null)
            itemTouchHelper.attachToRecyclerView(null);
        dragCallback = new DragSwipeCallback(this, (DragSwipeAdapter) adapter);
        // Flags that were set before any adapter was given take effect here.
        dragCallback.setDragEnabled(moveEnabled);
        dragCallback.setSwipeEnabled(slideEnabled);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(this);

        ((DragSwipeAdapter) adapter).setItemTouchHelper(itemTouchHelper);
    }

    /**
     * The flag is stored for the next DragSwipeAdapter's callback and passed to the current one.
     */
    public void setMoveEnable(boolean enable) {
        moveEnabled = enable;
        if (dragCallback != null)
            dragCallback.setDragEnabled(enable);
    }

    /**
     * Same rule as setMoveEnable.
     */
    public void setSlideEnable(boolean enable) {
        slideEnabled = enable;
        if (dragCallback != null)
            dragCallback.setSwipeEnabled(enable);
    }


    public DragRecycleView(Context ctx) {
        this(ctx, null);
    }

    public DragRecycleView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }
}
