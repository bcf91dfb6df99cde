/*
 * Shows the editable play queue of lecture media, whose rows can be dragged, deleted and tapped to
 * play, and keeps the shared MrdMediaPlayer and EventBus subscribers in step with it. mediaList is
 * the same list passed to the DragSwipeAdapter constructor, and the move and change callbacks
 * receive that list after each drag or delete. The current lecture is matched by lecture module
 * id, both when binding rows and when locating the playing entry. selectedPosition remembers the
 * row last shown as playing, so playLecture can redraw it and report it as the previous position.
 */
package lecture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import app.playlist.PlayItemView;

import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import com.obvalia.fishpay.R;

import drag.DragSwipeAdapter;

import java.util.Iterator;
import java.util.List;

import events.ModuleSelectedEvent;
import events.PlaybackStateEvent;

import mrd.player.MrdMediaPlayer;

import kotlin.Unit;

public final class EditableLectureAdapter extends DragSwipeAdapter {
    private final List<MrdLectureMedia> mediaList;
    private final Function1 changeListener;     // 删除后回调
    /**
     * Called with the whole mediaList after a drag ends; when null, drags are not reported.
     */
    private final Function1 moveListener;
    /**
     * Row last bound or played as the current lecture; used as the from value of
     * PlaybackStateEvent and redrawn when another lecture starts.
     */
    private int selectedPosition;

    public EditableLectureAdapter(List<MrdLectureMedia> dataList, Function1 action1, Function1 action2) {
        super(dataList);
        this.mediaList = dataList;
        this.changeListener = action1;
        this.moveListener = action2;
    }

    /**
     * Scans by module id; when no entry matches it returns 0, the same as a match at the head, so
     * callers cannot tell the two apart.
     */
    private final int indexOfMedia(MrdLectureMedia media) {
        int index = 0;
        for (MrdLectureMedia mrdMedia : mediaList) {
            if (mrdMedia.getLectureModuleId() == media.getLectureModuleId())
                return index;
            index++;
        }
        return 0;
    }

    /**
     * Paints the row white; passed to attachTouchListener for the drag handle together with
     * applyTransparentBackground, which resets the row to transparent.
     */
    private static final Unit applyWhiteBackground(EditableViewHolder holder, PlayItemView itemView) {
        View v = holder.getRootView();
        int color = itemView.getContext().getColor(R.color.white);
        v.setBackgroundColor(color);
        return Unit.INSTANCE;
    }

    private static final Unit applyTransparentBackground(EditableViewHolder holder, PlayItemView itemView) {
        View v = holder.getRootView();
        int color = itemView.getContext().getColor(R.color.transparent);
        v.setBackgroundColor(color);
        return Unit.INSTANCE;
    }

    /**
     * position is the value captured when the row was bound; deleteAt triggers a full refresh, so
     * every visible row is rebound and later clicks capture current positions.
     */
    private static final void onDeleteClick(EditableLectureAdapter adapter, int position, View view) {
        adapter.deleteAt(position);
    }

    private static final void onItemClick(EditableLectureAdapter adapter, MrdLectureMedia media, View view) {
        adapter.playLecture(media);
    }

    @Override
    public void onDragFinished(int from, int to) {
        // super runs first, so the listener is invoked only after the base class has handled the
        // move.
        super.onDragFinished(from, to);
        if (this.moveListener != null) {
            this.moveListener.invoke(this.mediaList);
        }

    }

    /**
     * The append entry is removed before the playing index is looked up, because a removal ahead
     * of the playing row shifts it down. Example: playing at 2 and append at 0 gives playing at 1
     * after removal, so insertLecture lands at 2. With nothing playing, indexOfPlaying gives -1
     * and the insert goes to 0.
     */
    public final void insertAfterCurrent(MrdLectureMedia insertLecture,MrdLectureMedia append) {
        if (append!=null) {
            mediaList.remove(append);//去重(已经在列表中)
        }
        int i = 1+this.indexOfPlaying();//插入到当前播放项之后
        mediaList.add(i,insertLecture);
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing while the shared player reports it is actually playing, or when the queue is
     * empty.
     */
    public final void playFirst() {
        if (!MrdMediaPlayer.Companion.getInstance().isActuallyPlaying()) {
            if (!mediaList.isEmpty()){
                playLecture(mediaList.get(0));
            }
        }
    }

    public final void clear() {
        // Skips both the clear and the full refresh when getItemCount reports no rows.
        int count = this.getItemCount();
        if (count > 0) {
            mediaList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The old row is redrawn and selectedPosition is used as the from value before it is
     * overwritten at the end; the player's current media is set first so rebinding rows match the
     * new lecture. Three events follow: the module id, the total/from/to state, then the media
     * itself. Example: six rows, selectedPosition 1, row 4 tapped gives total 6, from 1, to 4;
     * rows 1 and 4 redraw and selectedPosition becomes 4. Media not in the list gives index 0.
     */
    public final void playLecture(MrdLectureMedia mrdMedia) {
        this.notifyItemChanged(selectedPosition);
        MrdMediaPlayer.Companion.getInstance().setCurrentMedia(mrdMedia);
        ModuleSelectedEvent moduleEvent = new ModuleSelectedEvent(mrdMedia.getLectureModuleId());
        org.greenrobot.eventbus.EventBus.getDefault().post(moduleEvent);
        int index = this.indexOfMedia(mrdMedia);
        PlaybackStateEvent stateEvent = new PlaybackStateEvent();
        stateEvent.setTotal(this.getItemCount());
        stateEvent.setFrom(this.selectedPosition);
        stateEvent.setTo(index);
        org.greenrobot.eventbus.EventBus.getDefault().post(stateEvent);
        org.greenrobot.eventbus.EventBus.getDefault().post(mrdMedia);
        notifyItemChanged(index);
        this.selectedPosition = index;
    }

    /**
     * Returns the live list; changes made through it do not notify the adapter.
     */
    public final List<MrdLectureMedia> getMediaList() {
        return this.mediaList;
    }

    /**
     * Index of the player's current media by module id, or -1 when nothing is current or it is
     * absent from this list.
     */
    public final int indexOfPlaying() {
        MrdMediaPlayer player = MrdMediaPlayer.Companion.getInstance();
        MrdLectureMedia mrdMedia = player.getCurrentMedia();  // may be null
        if (mrdMedia != null) {
            Iterator<MrdLectureMedia> iterator = mediaList.iterator();
            int index = 0;

            while (iterator.hasNext()) {
                MrdLectureMedia item = iterator.next();
                if (item.getLectureModuleId() == mrdMedia.getLectureModuleId()) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    /**
     * Removes delete (when non-null) before inserting list at the front, so entries found in both
     * appear once, at the head, in list's order. Example: queue A, B, C with list C, D and delete
     * C gives C, D, A, B.
     */
    public final void prependMedia(List<MrdLectureMedia> list,List<MrdLectureMedia> delete) {
        if (delete != null) {
            mediaList.removeAll(delete);
        }
        mediaList.addAll(0,list);
        notifyDataSetChanged();
    }

    /**
     * Only requests a redraw; selectedPosition is left alone, and bindMedia updates it if that row
     * is current.
     */
    public final void markSelected(int position) {
        notifyItemChanged(position);
    }

    /**
     * The current lecture is bound with a null position instead of its index and flagged as
     * playing, and its row is recorded in selectedPosition as a side effect of binding. The click
     * and touch listeners are attached again on every bind and capture this position and media.
     */
    public void bindMedia(EditableViewHolder holder, int position) {
        MrdLectureMedia mrdMedia = mediaList.get(position);
        PlayItemView playItemView = holder.getRootView();
        if (MrdMediaPlayer.Companion.getInstance().isCurrentLecture(mrdMedia.getLectureModuleId())) {
            this.selectedPosition = position;
            playItemView.bindItem(null, mrdMedia, false);
            playItemView.setIsPlaying(true);
        } else {
            playItemView.bindItem(position, mrdMedia, false);
            playItemView.setIsPlaying(false);
        }
        this.attachTouchListener(playItemView.getIvMove(), holder, () -> applyWhiteBackground(holder, playItemView), () -> applyTransparentBackground(holder, playItemView));
        playItemView.getIvDeleteLecture().setOnClickListener((view) -> onDeleteClick(this, position, view));
        playItemView.setOnClickListener((view) -> onItemClick(this, mrdMedia, view));
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        PlayItemView view = new PlayItemView(ctx, null, 0, 6, null);
        return new EditableViewHolder(view);
    }

    /**
     * changeListener receives mediaList after the removal and full refresh, and is skipped when
     * null.
     */
    public final void deleteAt(int position) {
        removeItem(position);
        notifyDataSetChanged();
        if (this.changeListener != null) {
            this.changeListener.invoke(this.mediaList);
        }
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EditableViewHolder.
        this.bindMedia((EditableViewHolder) holder, position);
    }
}
