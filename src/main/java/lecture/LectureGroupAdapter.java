/*
 * Lists lecture groups: each row shows the topic, unit and lecture names joined by hyphens plus
 * the media resource count. The row's group-play control goes to the first callback and a tap on
 * the row goes to the second. Each callback receives the MrdLecture and may be null, in which case
 * the click is ignored. The adapter holds the caller's list and changes it in place through clear
 * and replaceLectures, each followed by a full refresh.
 */
package lecture;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import app.playlist.GroupItemView;

import com.alvevel.yueduying.mrd.model.MrdLecture;

import java.util.List;

import kotlin.Unit;

public final class LectureGroupAdapter extends RecyclerView.Adapter {
    private final List<MrdLecture> lectures;
    private final Function1 groupClickListener;
    private final Function1 clickListener;

    public LectureGroupAdapter(List<MrdLecture> dataList, Function1 action1, Function1 action2) {
        this.lectures = dataList;
        this.groupClickListener = action1;
        this.clickListener = action2;
    }

    private static final Unit onGroupPlayClick(LectureGroupAdapter adapter, MrdLecture mrdLecture) {
        Function1 handler = adapter.groupClickListener;
        if (handler != null){
            handler.invoke(mrdLecture);
        }
        return Unit.INSTANCE;
    }

    private static final void onItemClick(LectureGroupAdapter adapter, MrdLecture mrdLecture, View view) {
        Function1 handler = adapter.clickListener;
        if (handler != null){
            handler.invoke(mrdLecture);
        }
    }

    public final void clear() {
        this.lectures.clear();
        notifyDataSetChanged();
    }
    /**
     * Copies list into the held list, so later changes to list do not reach the adapter; if list
     * is the held list itself, clear empties it before addAll and the adapter ends up empty.
     */
    public final void replaceLectures(List<MrdLecture> list) {
        lectures.clear();
        lectures.addAll(list);
        notifyDataSetChanged();
    }

    public void bindLecture(LectureViewHolder holder, int index) {
        final MrdLecture lecture = lectures.get(index);
        GroupItemView itemView = holder.getRootView();
        // Example: topic T, unit U and name N give T-U-N; a null part is printed as null by string
        // concatenation.
        itemView.setLectureName(lecture.getTopicName()+"-"+lecture.getUnitName()+"-"+lecture.getName());
        itemView.setLectureCount(lecture.getMediaResourceCount());
        itemView.setGroupPlayClickListener(() -> LectureGroupAdapter.onGroupPlayClick(this, lecture));
        itemView.setOnClickListener(view -> onItemClick(this, lecture, view));
    }

    @Override
    public LectureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        GroupItemView view = new GroupItemView(ctx, null, 0,6,null);

        return new LectureViewHolder(view);
    }
    @Override
    public int getItemCount() {
        return lectures.size();
    }
    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        bindLecture((LectureViewHolder) holder,position);
    }
}
