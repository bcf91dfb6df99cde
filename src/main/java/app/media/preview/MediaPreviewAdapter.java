/*
 * Shows media items as thumbnails in a RecyclerView. setItems replaces the backing list and
 * removeItem drops one entry. onBindViewHolder loads each thumbnail through GlideImageLoader: for
 * a video it uses the cover URL or a frame taken from the video path and shows the overlay, and
 * for an image it uses the image path and hides the overlay. Tapping a row opens
 * MultiImagePreviewActivity with a copy of the whole list and the tapped position.
 */
package app.media.preview;

import imageloader.GlideImageLoader;
import ui.ext.ViewExtKt;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.mitenia.medialib.MultiImagePreviewActivity;
import com.alvevel.base.service.model.MediaInfo;
import com.saas.phonics.leap.R;

import java.util.ArrayList;

import kotlin.Unit;

public final class MediaPreviewAdapter
        extends RecyclerView.Adapter<MediaPreviewAdapter.MediaViewHolder> {
    private final boolean multiple;
    /**
     * Owned by the adapter: setItems copies the entries in, so later changes to the caller's list
     * show up only after another setItems call.
     */
    private final ArrayList<MediaInfo> items = new ArrayList();

    public MediaPreviewAdapter(boolean multiple) {
        this.multiple = multiple;
    }

    public static final class MediaViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView overlayView;
        private final AppCompatImageView picView;

        /**
         * Looks up both image views once per inflated row so that binding never repeats
         * findViewById; the casts require the layout's views to be AppCompatImageView.
         */
        public MediaViewHolder(View view) {
            super(view);
            this.picView = (AppCompatImageView) view.findViewById(R.id.iv_pic);
            this.overlayView = (AppCompatImageView) view.findViewById(R.id.iv_overlay);
        }

        public final AppCompatImageView getPicView() {
            return this.picView;
        }

        public final AppCompatImageView getOverlayView() {
            return this.overlayView;
        }
    }

    /**
     * Replaces all content and rebinds every row; an empty list clears the adapter, while a null
     * list makes addAll throw.
     */
    public final void setItems(ArrayList<MediaInfo> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);

        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions are ignored, including every position when the list is empty.
     */
    public final void removeItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            return;
        }
        this.items.remove(position);

        notifyItemRemoved(position);
        // Rows after the removed one each shift down by one, so they are rebound and the position
        // captured by their click listeners is refreshed; for example, removing index 1 of 4
        // leaves 3 items and rebinds positions 1 and 2.
        if (position < this.items.size()) {
            notifyItemRangeChanged(position, this.items.size() - position);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_work_pic, viewGroup, false);

        return new MediaViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder mediaViewHolder, int position) {
        MediaInfo mediaInfo = this.items.get(position);
        // Holders are recycled between videos and images, so each branch sets the overlay's
        // visibility explicitly: shown for videos and gone for images.
        if (mediaInfo.isVideo) {
            if (!TextUtils.isEmpty(mediaInfo.videoCoverUrl)) {
                GlideImageLoader.loadImageSimple(mediaViewHolder.itemView.getContext(), mediaInfo.videoCoverUrl, mediaViewHolder.getPicView());
            } else {
                GlideImageLoader.loadVideoFrame(mediaViewHolder.itemView.getContext(), mediaInfo.pathUrl, mediaViewHolder.getPicView(), 1000000L);
            }
            ViewExtKt.setVisible(mediaViewHolder.getOverlayView());
        } else {
            GlideImageLoader.loadImageSimple(mediaViewHolder.itemView.getContext(), mediaInfo.pathUrl, mediaViewHolder.getPicView());
            ViewExtKt.setGone(mediaViewHolder.getOverlayView());
        }
        View view = mediaViewHolder.itemView;
        // Opens the full-screen preview starting at the tapped item
        ViewExtKt.setOnSafeClickListener(view, it -> {
            Intent intent = new Intent(mediaViewHolder.itemView.getContext(), MultiImagePreviewActivity.class);
            // Passes a new list taken when the row is tapped, so the preview screen gets a
            // snapshot; its elements must be serializable for the intent to be delivered.
            intent.putExtra("media_list", new ArrayList<>(this.items));
            // The position captured when the row was last bound.
            intent.putExtra("start_index", position);
            mediaViewHolder.itemView.getContext().startActivity(intent);
            return Unit.INSTANCE;
        });
    }
}
