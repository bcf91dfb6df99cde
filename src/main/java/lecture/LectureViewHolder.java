/*
 * Holds a GroupItemView as the row root and returns it typed, so binders call its setters without
 * casting.
 */
package lecture;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.GroupItemView;

public final class LectureViewHolder extends RecyclerView.ViewHolder {
    private final GroupItemView rootView;
    public LectureViewHolder(GroupItemView rootView) {
        super(rootView);
        this.rootView = rootView;
    }
    public final GroupItemView getRootView() {
        return this.rootView;
    }
}
