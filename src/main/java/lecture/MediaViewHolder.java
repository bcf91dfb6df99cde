/*
 * Holds a PlayItemView as the row root and returns it typed, so MediaAdapter binds it without
 * casting.
 */
package lecture;

import androidx.recyclerview.widget.RecyclerView;

import app.playlist.PlayItemView;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    private final PlayItemView rootView;
    public MediaViewHolder(PlayItemView rootView){
        super(rootView);
        this.rootView = rootView;
    }
    public final PlayItemView getRootView() {
        return this.rootView;
    }
}
