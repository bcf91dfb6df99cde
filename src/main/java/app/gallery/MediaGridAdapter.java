/*
 * Backs a RecyclerView grid of MediaInfo items that, when showCamera is set, is preceded by header
 * cells: two when mediaType is 3 and one otherwise. getItemCount, getItemViewType and getItemAt
 * must all agree on this offset; for example, position 3 maps to items index 1 in type 3 and to
 * index 2 in any other type. Selection lives in selectedItems, which setItems empties and
 * restoreSelection rebuilds by matching paths. Clicks reach OnItemActionListener with raw adapter
 * positions. With previewMode 1 and preview enabled, a thumbnail click opens PhotoPreviewActivity
 * instead. A header click asks for an add only while the selection is below maxSelect.
 */
package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitenia.medialib.PhotoPreviewActivity;
import com.alvevel.base.service.model.MediaInfo;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import res.DrawableRes;
import res.LayoutRes;
import res.ResIds;
import res.StringRes;

import com.bumptech.glide.request.RequestOptions;

public class MediaGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private boolean showCamera;
    private boolean showCheckbox;
    /**
     * Kept by reference when setItems receives a non-empty list.
     */
    private List items;
    /**
     * Holds objects taken from items, tested with contains, so the marks survive a redraw but not
     * a replaced list.
     */
    private List selectedItems;
    private OnItemActionListener listener;
    private boolean previewEnabled;
    private int maxSelect;
    private int mediaType;
    /**
     * Only the value 1 is checked; it switches thumbnail clicks to an in-app preview.
     */
    private int previewMode;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public MediaGridAdapter(Context context, boolean showCamera, boolean previewEnabled, int maxSelect, OnItemActionListener listener) {
        // The constructor argument overwrites this default five lines later; showCheckbox keeps
        // its default of true.
        this.showCamera = true;
        this.showCheckbox = true;
        this.items = new ArrayList();
        this.selectedItems = new ArrayList();
        this.context = context;
        this.showCamera = showCamera;
        this.listener = listener;
        this.previewEnabled = previewEnabled;
        this.maxSelect = maxSelect;
    }

    /**
     * Compares paths without regard to case and returns the first match, or null when nothing
     * matches or items is empty.
     */
    private MediaInfo findMatching(final MediaInfo mediaInfo) {
        if (this.items != null && !this.items.isEmpty()) {
            for (MediaInfo item : (List<MediaInfo>) this.items) {
                if (item.pathUrl.equalsIgnoreCase(mediaInfo.pathUrl)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for header cells; for example, with the camera shown and type 3, positions 0
     * and 1 give null and position 2 gives items.get(0).
     */
    public MediaInfo getItemAt(final int n) {
        // With the camera header shown, mixed mode has two header cells before the media
        if (this.showCamera) {
            if (n == 0) {
                return null;
            }
            if (this.mediaType == 3) {
                if (n == 1) {
                    return null;
                }
                return (MediaInfo) this.items.get(n - 2);
            }
            return (MediaInfo) this.items.get(n - 1);
        } else {
            return (MediaInfo) this.items.get(n);
        }
    }

    /**
     * Adds the item when absent and removes it when present, then redraws only that cell;
     * maxSelect is not consulted here.
     */
    public void toggleSelection(final int position) {
        if (this.selectedItems.contains(this.getItemAt(position))) {
            this.selectedItems.remove(this.getItemAt(position));
        } else {
            this.selectedItems.add(this.getItemAt(position));
        }
        this.notifyItemChanged(position);
    }

    public void setItems(final List items) {
        // The selection is emptied first, so restoreSelection must follow setItems to mark earlier
        // picks in the new list.
        this.selectedItems.clear();
        if (items != null && !items.isEmpty()) {
            this.items = items;
        } else {
            this.items.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Adds the list's own object for each path match and drops entries with no match; it does not
     * check for items already selected.
     */
    public void restoreSelection(final ArrayList list) {
        for (Object item : list) {
            MediaInfo matching = this.findMatching((MediaInfo) item);
            if (matching != null) {
                this.selectedItems.add(matching);
            }
        }
        // Redraws only when something ended up selected.
        if (!this.selectedItems.isEmpty()) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Neither setter refreshes, yet both feed the layout and binding, so the new value shows only
     * after the next redraw.
     */
    public void setMediaType(final int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPreviewMode(final int previewMode) {
        this.previewMode = previewMode;
    }

    public void setShowCamera(boolean showCamera) {
        // A change adds or removes header cells, so every position moves and the whole list is
        // refreshed.
        if (this.showCamera == showCamera) {
            return;
        }
        this.showCamera = showCamera;
        this.notifyDataSetChanged();
    }

    public void setShowCheckbox(final boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the camera shown give 12 cells in type 3 and 11 otherwise.
        if (this.showCamera) {
            if (this.mediaType == 3) {
                return this.items.size() + 2;
            }
            return this.items.size() + 1;
        } else {
            return this.items.size();
        }
    }

    @Override
    public int getItemViewType(final int n) {
        if (this.showCamera) {
            if (this.mediaType == 3) {
                if (n == 0 || n == 1) {
                    return TYPE_HEADER;
                }
                return TYPE_ITEM;
            } else {
                if (n == 0) {
                    return TYPE_HEADER;
                }
                return TYPE_ITEM;
            }
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = this.getItemViewType(position);
        int n = 0;
        if (viewType == MediaGridAdapter.TYPE_HEADER) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.setPosition(position);
            if (this.mediaType == 3) {
                // In type 3 the two headers get different titles by position; otherwise the single
                // header's title depends on whether mediaType is 1.
                headerHolder.titleView.setText(position == 0 ? StringRes.headerAlbum : StringRes.headerPhotos);
            } else {
                headerHolder.titleView.setText(this.mediaType == 1 ? StringRes.headerAlbum : StringRes.headerPhotos);
            }
        } else if (viewType == MediaGridAdapter.TYPE_ITEM) {
            final ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.setPosition(position);
            final MediaInfo itemAt = this.getItemAt(position);
            // Two option sets: the second also caches source data on disk and is used for loads
            // from a video File.
            final RequestOptions requestOptions = new RequestOptions()
                    .placeholder(DrawableRes.thumbnailPlaceholder)
                    .error(DrawableRes.thumbnailPlaceholder)
                    .centerCrop();
            final RequestOptions build = new RequestOptions()
                    .placeholder(DrawableRes.thumbnailPlaceholder)
                    .error(DrawableRes.thumbnailPlaceholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            if (this.mediaType == 2) {
                itemHolder.videoIcon.setVisibility(View.VISIBLE);
            } else if (this.mediaType == 3) {
                // n ends up as View.VISIBLE (0) for a video item and View.GONE (8) for anything
                // else, including a null item.
                if (itemAt != null && itemAt.isVideo) {
                    n = 1;
                }
                ImageView videoIcon = itemHolder.videoIcon;
                if (n != 0) {
                    n = 0;
                } else {
                    n = 8;
                }
                videoIcon.setVisibility(n);
            } else {
                itemHolder.videoIcon.setVisibility(View.GONE);
            }

            if (this.showCheckbox) {
                itemHolder.checkBox.setVisibility(View.VISIBLE);
                // The overlay follows the checkbox, so a selected cell shows both.
                if (this.selectedItems.contains(itemAt)) {
                    itemHolder.checkBox.setChecked(true);
                    itemHolder.checkedOverlay.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.checkBox.setChecked(false);
                    itemHolder.checkedOverlay.setVisibility(View.GONE);
                }
            } else {
                itemHolder.checkBox.setVisibility(View.GONE);
            }
            // Type 2 loads every cell from a File with a 10% thumbnail first; type 3 decides by
            // each item's isVideo; other types pass the path string.
            if (this.mediaType == 2) {
                Glide.with(this.context).load(new File(itemAt.pathUrl)).
                        thumbnail(0.1f).apply(build).into(itemHolder.thumbnail);
            } else if (this.mediaType == 3) {
                if (itemAt.isVideo) {
                    Glide.with(this.context).load(new File(itemAt.pathUrl))
                            .thumbnail(0.1f).apply(build).into(itemHolder.thumbnail);
                } else {
                    Glide.with(this.context).load(itemAt.pathUrl).apply(requestOptions).into(itemHolder.thumbnail);
                }
            } else {
                Glide.with(this.context).load(itemAt.pathUrl).apply(requestOptions).into(itemHolder.thumbnail);
            }
        }
    }

    /**
     * Header cells and media cells inflate different layouts, keyed by the types from
     * getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        if (viewType == MediaGridAdapter.TYPE_HEADER) {
            return new HeaderHolder(LayoutInflater.from(this.context).inflate(LayoutRes.headerItem, viewGroup, false));
        }
        return new ItemHolder(LayoutInflater.from(this.context).inflate(LayoutRes.mediaItem, viewGroup, false));
    }

    /**
     * Both callbacks receive adapter positions that still include the header offset; getItemAt
     * maps such a position to its item.
     */
    public interface OnItemActionListener {
        void onItemSelected(final int position);

        void onAddClicked(final int position);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        int position;
        TextView titleView;

        HeaderHolder(final View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ResIds.headerTitle);
            view.setOnClickListener(v -> handleClick(MediaGridAdapter.this, view, v));
        }

        private void handleClick(MediaGridAdapter adapter, View view, View itemView) {
            // A holder that is no longer bound reports -1, and the click is ignored.
            final int adapterPosition = this.getAdapterPosition();
            if (adapterPosition == -1) {
                return;
            }
            // The comparison is strict, so with maxSelect 9 and 9 items already selected the toast
            // shows and no add is requested; the toast also shows when there is no listener.
            if (adapter.maxSelect > adapter.selectedItems.size() && adapter.listener != null) {
                adapter.listener.onAddClicked(adapterPosition);
            } else {
                Toast.makeText(view.getContext(), StringRes.maxSelectToast, Toast.LENGTH_SHORT).show();
            }
        }

        public void setPosition(final int position) {
            this.position = position;
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView videoIcon;
        CheckBox checkBox;
        View checkedOverlay;
        int position;

        ItemHolder(final View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(ResIds.thumbnail);
            this.videoIcon = (ImageView) view.findViewById(ResIds.videoIcon);
            this.checkBox = (CheckBox) view.findViewById(ResIds.checkBox);
            this.checkedOverlay = view.findViewById(ResIds.checkedOverlay);
            this.checkBox.setOnClickListener(v -> onCheckboxClicked(MediaGridAdapter.this, v));
            // The choice is made once per holder, so changing previewEnabled after holders exist
            // would not affect them.
            if (MediaGridAdapter.this.previewEnabled) {
                this.thumbnail.setOnClickListener(v -> onThumbnailClicked(MediaGridAdapter.this, v));
            } else {
                this.thumbnail.setOnClickListener(v -> onThumbnailSelected(MediaGridAdapter.this, v));
            }
        }

        private void onCheckboxClicked(MediaGridAdapter adapter, View view) {
            final int adapterPosition = this.getAdapterPosition();
            if (adapterPosition != -1) {
                // When the selection count is at most maxSelect, the box's own toggle is reset to
                // unchecked, and the shown state is left to the listener and the next bind.
                if (adapter.maxSelect >= adapter.selectedItems.size()) {
                    this.checkBox.setChecked(false);
                }
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(adapterPosition);
                }
            }
        }

        private void onThumbnailClicked(MediaGridAdapter adapter, View view) {
            final int adapterPosition = this.getAdapterPosition();
            if (adapterPosition != -1) {
                if (adapter.previewMode == 1) {
                    final MediaInfo itemAt = adapter.getItemAt(adapterPosition);
                    if (itemAt == null || itemAt.pathUrl == null) {
                        return;
                    }
                    Intent intent = new Intent(adapter.context, PhotoPreviewActivity.class);
                    intent.putExtra("url", itemAt.pathUrl);
                    // In type 3 the extra becomes 2 for a video item and 1 for any other item;
                    // other types pass mediaType through.
                    intent.putExtra("type", adapter.mediaType == 3 ? itemAt.isVideo ? 2 : 1 : adapter.mediaType);
                    adapter.context.startActivity(intent);
                } else if (adapter.listener != null) {
                    adapter.listener.onItemSelected(adapterPosition);
                }
            }
        }

        /**
         * Used when preview is disabled, so a thumbnail click behaves like a checkbox click
         * without the reset.
         */
        private void onThumbnailSelected(MediaGridAdapter adapter, View view) {
            final int adapterPosition = this.getAdapterPosition();
            if (adapterPosition != -1) {
                if (adapter.listener != null) {
                    adapter.listener.onItemSelected(adapterPosition);
                }
            }
        }

        public void setPosition(final int position) {
            this.position = position;
        }
    }
}
