/*
 * ItemTouchHelper callback that forwards vertical drags and, when enabled, horizontal swipes to a
 * DragSwipeAdapter. Dragging starts enabled and swiping disabled, and both flags are read on every
 * getMovementFlags call, so toggling them changes which directions later gestures allow. Swipe
 * removal and end-of-drag handling are posted to the RecyclerView, so they run after the helper's
 * callback has returned.
 */
package drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 将拖拽排序与侧滑删除能力集中在一个回调中。
 */
public final class DragSwipeCallback extends ItemTouchHelper.Callback {

    private final RecyclerView recyclerView;
    private final DragSwipeAdapter adapter;

    /**
     * 当前是否允许拖拽。
     */
    private boolean dragEnabled = true;

    /**
     * 当前是否允许侧滑删除。
     */
    private boolean swipeEnabled = false;

    public DragSwipeCallback(RecyclerView recyclerView, DragSwipeAdapter adapter) {
        super();
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    public final void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public final void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A flag of 0 disables that gesture, so with both disabled makeMovementFlags returns 0 and
        // the item cannot move.
        int dragFlags = dragEnabled ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN) : 0;
        // 只在允许侧滑删除时支持水平方向滑动
        int swipeFlags = swipeEnabled ? (ItemTouchHelper.START | ItemTouchHelper.END) : 0;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long-press dragging is off, so drags begin only through startDrag, which the adapter
        // calls from its handle touch listener.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                     @NonNull RecyclerView.ViewHolder viewHolder,
                     @NonNull RecyclerView.ViewHolder target) {
        // 交换数据并通知界面
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move was applied. moveItem's range check ignores a
        // NO_POSITION (-1) from either holder.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        final int pos = viewHolder.getAdapterPosition();
        // NO_POSITION means the holder is no longer tied to an adapter row, so there is nothing to
        // remove.
        if (pos == RecyclerView.NO_POSITION) return;
        // The position is read when the swipe happens. Posting runs the removal after this
        // callback returns. If removal fails, notifyItemChanged(pos) is called instead of notifyItemRemoved(pos).
        Runnable removeTask = () -> {
            if (adapter.removeItem(pos)) {
                adapter.notifyItemRemoved(pos);
            } else {
                adapter.notifyItemChanged(pos);
            }
        };
        recyclerView.post(removeTask);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Posted so that endDrag, and the onDragFinished call it may trigger, runs after clearView
        // returns rather than inside it.
        Runnable endTask = adapter::endDrag;
        recyclerView.post(endTask);
    }
}
