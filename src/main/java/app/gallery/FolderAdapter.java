/*
 * Backs a folder-picker list in which row 0 is a summary entry covering every folder and each
 * later row maps to the folder one index lower. Each row view is inflated once, and its ViewHolder
 * is cached as the view tag and reused. getView fills the title and the count text, then hands a
 * folder to the holder, which loads the cover through Glide. selectedIndex picks the single row
 * that shows the check mark. mediaType drives both the count suffix and the way covers load, but
 * setMediaType does not refresh the list by itself.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.MediaFolder;

import res.DrawableRes;
import res.LayoutRes;
import res.ResIds;
import res.StringRes;

import com.bumptech.glide.request.RequestOptions;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter position of the checked row; 0 is the summary entry, and position n refers to folder
     * n - 1.
     */
    int selectedIndex;
    /**
     * Holds the caller's list by reference when setFolders receives a non-empty one.
     */
    private List folders;
    private int mediaType;

    public FolderAdapter(Context context) {
        this.folders = new ArrayList();
        this.selectedIndex = 0;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sums the image counts of all folders; for example, folders holding 3 and 5 images give 8.
     */
    private int countItems() {
        int n = 0;
        if (this.folders != null && this.folders.size() > 0) {
            for (MediaFolder folder : (List<MediaFolder>) this.folders) {
                n += folder.images.size();
            }
        }
        return n;
    }

    @Override
    public MediaFolder getItem(final int position) {
        // Position 0 is the "all media" entry
        if (position == 0) {
            return null;
        }
        // Shifts past the summary row, so position 2 returns folders.get(1).
        return (MediaFolder) this.folders.get(position - 1);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setFolders(final List folders) {
        if (folders != null && !folders.isEmpty()) {
            this.folders = folders;
        } else {
            // Clears whatever list is currently held, which after an earlier non-empty call is the
            // caller's own list.
            this.folders.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Adds one row for the summary entry, so the count is 1 even with no folders.
        return this.folders.size() + 1;
    }

    @Override
    public long getItemId(final int n) {
        return n;
    }

    @Override
    public View getView(final int selectedIndex, View inflate, final ViewGroup viewGroup) {
        ViewHolder tag;
        if (inflate == null) {
            inflate = this.inflater.inflate(LayoutRes.folderItem, viewGroup, false);
            tag = new ViewHolder(inflate);
        } else {
            tag = (ViewHolder) inflate.getTag();
        }
        // Types 2 and 3 share one suffix string, and every other type uses the other one.
        String suffix = (mediaType == 2 || mediaType == 3) ? "\u4e2a" : "\u5f20";
        if (selectedIndex == 0) {
            if (!this.folders.isEmpty()) {
                tag.titleView.setText(
                    mediaType == 2 ? StringRes.titleVideos : (mediaType == 3 ? StringRes.titleMixed : StringRes.titleImages)
                );
                tag.countView.setText(String.format("%s%s", this.countItems(), suffix));
                // The summary row borrows the first folder's cover.
                tag.bind((MediaFolder) this.folders.get(0));
            }
        } else {
            final MediaFolder item = this.getItem(selectedIndex);
            tag.titleView.setText(item.name);
            tag.countView.setText(String.format("%s%s", item.images.size(), suffix));
            tag.bind(this.getItem(selectedIndex));
        }
        // Compares the field with the row position passed in as the shadowing parameter.
        if (this.selectedIndex == selectedIndex) {
            tag.checkMark.setVisibility(View.VISIBLE);
        } else {
            tag.checkMark.setVisibility(View.INVISIBLE);
        }
        return inflate;
    }

    public void setMediaType(int type) {
        this.mediaType = type;
    }

    public void setSelectedIndex(final int selectedIndex) {
        // Skips the refresh when the row is already selected.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView countView;
        ImageView checkMark;

        ViewHolder(final View view) {
            this.thumbnail = view.findViewById(ResIds.folderThumbnail);
            this.titleView = view.findViewById(ResIds.folderTitle);
            this.countView = view.findViewById(ResIds.folderCount);
            this.checkMark = view.findViewById(ResIds.folderCheck);
            view.setTag(this);
        }

        void bind(final MediaFolder mediaFolder) {
            // Returns without touching the ImageView, so a recycled row keeps its previous cover.
            if (folders.isEmpty() || mediaFolder == null || mediaFolder.cover == null) {
                return;
            }
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(DrawableRes.placeholder)
                    .error(DrawableRes.placeholder)
                    .centerCrop();
            // A type-2 adapter or a video cover loads from a File and requests a 10% thumbnail
            // first; otherwise the path string goes straight to Glide.
            if (mediaType == 2 || mediaFolder.cover.isVideo) {
                Glide.with(context).load(new File(mediaFolder.cover.pathUrl)).
                        thumbnail(0.1f).apply(requestOptions).into(this.thumbnail);
            } else {
                Glide.with(context).load(mediaFolder.cover.pathUrl).apply(requestOptions).into(this.thumbnail);
            }
        }
    }
}
