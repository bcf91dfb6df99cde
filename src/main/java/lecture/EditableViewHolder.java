package lecture;

import app.playlist.PlayItemView;

import drag.DragSwipeAdapter;

/**
 * Holds the PlayItemView row of the editable play list; its move handle starts a drag.
 */
public final class EditableViewHolder extends DragSwipeAdapter.ItemViewHolder {
    private final PlayItemView rootView;

    public EditableViewHolder(PlayItemView rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public final PlayItemView getRootView() {
        return this.rootView;
    }
}
