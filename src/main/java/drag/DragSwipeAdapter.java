/*
 * Base RecyclerView adapter over a caller-supplied list that applies ItemTouchHelper moves and
 * swipe removals directly to that list. moveItem swaps items and records the first source and
 * latest target of the current gesture. endDrag reports that pair once through onDragFinished and
 * then resets it. Drags start from a handle view's touch listener, which needs setItemTouchHelper
 * to have been called before the first ACTION_DOWN.
 */
package drag;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.update.HapticFeedback;

import kotlin.jvm.functions.Function0;

import java.util.Collections;
import java.util.List;

/**
 * 配合 ItemTouchHelper 提供拖拽排序与侧滑删除的数据变更，并在移动时震动反馈。
 */
public abstract class DragSwipeAdapter extends RecyclerView.Adapter {
    public abstract static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The list reference is stored as passed, so swaps and removals here change the caller's list
     * as well.
     */
    private  List items;
    private ItemTouchHelper touchHelper;
    /**
     * A value of -1 means no drag is in progress. Both fields are reset to -1 only in endDrag.
     */
    private int dragFrom = -1;
    private int dragTo = -1;

    public DragSwipeAdapter(List items) {
        super();
        this.items = items;
    }

    public final boolean removeItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            items.remove(position);
            return true;
        }
        return false;
    }

    public final void moveItem(int from, int to) {
        if (items != null && from >= 0 && from < items.size() && to >= 0 && to < items.size()) {
            // Only the first source is kept, so a gesture that swaps 2→3 and then 3→4 reports 2→4
            // when it ends.
            if (dragFrom == -1) dragFrom = from;
            dragTo = to;
            Collections.swap(items, from, to);
            notifyItemMoved(from, to);
            HapticFeedback.INSTANCE.vibrate(100L);
        }
    }

    public final void endDrag() {
        // Does nothing unless moveItem succeeded since the last reset, so a drag that never moved
        // fires no callback.
        if (dragFrom != -1 && dragTo != -1) {
            onDragFinished(dragFrom, dragTo);
            dragFrom = -1;
            dragTo = -1;
        }
    }

    public void onDragFinished(int fromPosition, int toPosition) {
        // By default every row is rebound so position-dependent content refreshes after the swaps.
        // Subclasses may override this to act on the final pair.
        notifyItemRangeChanged(0, getItemCount());
    }

    public final void setItemTouchHelper(ItemTouchHelper helper) {
        touchHelper = helper;
    }

    public final void attachTouchListener(View handleView, ItemViewHolder holder, Function0 onStart, Function0 onEnd) {
        if (handleView != null) {
            handleView.setOnTouchListener((v, event) -> handleTouch(this, v, event, holder, onStart, onEnd));
        }
    }

    /**
     * Always returns false, so the touch is not consumed and the handle view keeps its normal
     * handling. ACTION_DOWN starts a drag only if a touch helper has been set.
     */
    private static boolean handleTouch(DragSwipeAdapter adapter, View v, MotionEvent event, ItemViewHolder holder,
            Function0 onStart, Function0 onEnd) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (adapter.touchHelper != null) adapter.touchHelper.startDrag(holder);
            if (onStart != null) onStart.invoke();
        }
         if (event.getAction() == MotionEvent.ACTION_UP) {
             if (onEnd != null) onEnd.invoke();
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
