/*
 * Lists lecture media for browsing and marks the row whose module id the shared MrdMediaPlayer
 * reports as current. A row tap hands the media to the callback, while the add button posts a
 * PlayMediaEvent on EventBus; both show the same toast. selectedIndex tracks the row last bound or
 * chosen as current, so refreshSelected, removeFirstMedia and selectByModuleId can redraw it. A
 * null media list is treated as empty by getItemCount, appendMedia and removeFirstMedia.
 */
package lecture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import app.playlist.PlayItemView;

import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.saas.phonics.leap.R;

import java.util.Iterator;
import java.util.List;

import events.PlayMediaEvent;

import mrd.player.MrdMediaPlayer;

import kotlin.Result;
import kotlin.Unit;

import toast.ToastUtil;

public final class MediaAdapter extends RecyclerView.Adapter {
    private final Function1 clickListener;
    private final List<MrdLectureMedia> mediaList;
    private int selectedIndex;
    public MediaAdapter(List<MrdLectureMedia> list, Function1 action){
        this.mediaList = list;
        this.clickListener =action;
    }
    /**
     * Leaves this adapter's list untouched; whatever subscribes to PlayMediaEvent decides what
     * happens to the media.
     */
    private static final void onAddClick(MrdLectureMedia mrdMedia, View view) {
        PlayMediaEvent event = new PlayMediaEvent();
        event.setMedia(mrdMedia);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        ToastUtil.show(R.string.mrd_add_one_lecture);
    }

    private static final void onMediaClick(MediaAdapter adapter, MrdLectureMedia media, View view) {
        Function1 clickListener = adapter.clickListener;
        if (clickListener != null) {
            clickListener.invoke(media);
        }
        // The toast is shown even when no callback is set.
        ToastUtil.show(R.string.mrd_add_one_lecture);
    }

    /**
     * Redraws and selects the first row whose module id matches; the previously selected row is
     * not redrawn here, no match changes nothing, and any Throwable is swallowed.
     */
    public final void selectByModuleId(long moduleId) {
        try {
            List<MrdLectureMedia> list = this.mediaList;
            Unit result;
            if (list != null) {
                Iterator<MrdLectureMedia> iterator = list.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    if (iterator.next().getLectureModuleId() == moduleId) {
                        this.notifyItemChanged(index);
                        this.selectedIndex = index;
                        break;
                    }
                    index++;
                }
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
        } catch (Throwable e) {
        }

    }
    /**
     * With a null list nothing is added, but the full refresh still runs.
     */
    public final void appendMedia(List<MrdLectureMedia> list) {
        List<MrdLectureMedia> media = this.mediaList;
        if (media != null) {
            media.addAll(list);
        }

        this.notifyDataSetChanged();
    }
    /**
     * Leaves the list as it is: makes the first entry the player's current media and redraws the
     * old selected row and row 0 so their playing flags update. Example: selectedIndex 3 redraws
     * rows 3 and 0, then becomes 0.
     */
    public final void removeFirstMedia() {
        List<MrdLectureMedia> media = this.mediaList;
        if (media != null && !media.isEmpty()) {
            MrdMediaPlayer.Companion.getInstance().setCurrentMedia(this.mediaList.get(0));
            this.notifyItemChanged(this.selectedIndex);
            this.notifyItemChanged(0);
            this.selectedIndex = 0;
        }

    }
    /**
     * updateControls runs before binding; the current lecture is bound with a null position and
     * the others with their index, and binding the current row also stores its index in
     * selectedIndex.
     */
    public void bindMedia(MediaViewHolder holder, int position) {
        List<MrdLectureMedia> list = this.mediaList;
        MrdLectureMedia mrdMedia = list != null ? list.get(position) : null;
        PlayItemView itemView = holder.getRootView();
        boolean playing;
        if (mrdMedia != null) {
            itemView.updateControls();
            long moduleId = mrdMedia.getLectureModuleId();
            playing = MrdMediaPlayer.Companion.getInstance().isCurrentLecture(moduleId);
            if (playing) {
                this.selectedIndex = position;
                itemView.bindItem(null, mrdMedia, true);
            } else {
                itemView.bindItem(position, mrdMedia, true);
            }

            itemView.setIsPlaying(playing);
            itemView.getIvAddLecture().setOnClickListener((view) -> onAddClick(mrdMedia, view));
            itemView.setOnClickListener((view) -> onMediaClick(this, mrdMedia, view));
        }

    }
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        PlayItemView view = new PlayItemView(ctx, null, 0,6,null);

        return new MediaViewHolder(view);
    }
    /**
     * Redraws only the stored row, so it depends on selectedIndex having been set by an earlier
     * bind or selection.
     */
    public final void refreshSelected() {
        this.notifyItemChanged(this.selectedIndex);
    }
    @Override
    public int getItemCount() {
        List<MrdLectureMedia> list = this.mediaList;
        return list != null ? list.size() : 0;
    }
    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        this.bindMedia((MediaViewHolder) holder,position);
    }
}
