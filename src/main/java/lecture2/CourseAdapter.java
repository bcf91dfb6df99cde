package lecture2;

import app.adapt.BaseListAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.yueduying.home.model.FrontPicture;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.alvevel.yueduying.home.model.PhonicsVideoItemModel;
import com.alvevel.yueduying.home.model.PhonicsVideoModel;
import com.alvevel.yueduying.lecture.model.LectureFunctionItem;
import com.saas.phonics.leap.R;

import imageloader.GlideImageLoader;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The video tab's grid: one card per video module, named and pictured by its lecture (the item's
 * own, else the model's lecture map). A locked course or a locked item shows the lock.
 */
public final class CourseAdapter extends BaseListAdapter {
    private boolean unlocked;
    private Map<Long, LectureDetail> lectureMap = Collections.emptyMap();
    private RecyclerView recyclerView;

    public CourseAdapter(boolean padMode) {
        super(Integer.valueOf(padMode ? R.layout.item_all_course_list_pad : R.layout.item_all_course_list));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, Object item) {
        bindVideo(holder, (PhonicsVideoItemModel) item);
    }

    private void bindVideo(BaseViewHolder holder, PhonicsVideoItemModel item) {
        View view = holder.itemView;
        TextView nameView = view.findViewById(R.id.tvBookName);
        ImageView coverView = view.findViewById(R.id.iv_book_cover);
        View lockBackground = view.findViewById(R.id.v_lock_bg);
        View lockIcon = view.findViewById(R.id.iv_lock);
        View completeView = view.findViewById(R.id.tv_complete);
        LectureDetail lecture = lectureOf(item);
        LectureFunctionItem module = item.getModule();
        String name = lecture != null ? lecture.getName() : (module != null ? module.getMName() : "");
        nameView.setText(name);
        FrontPicture frontPicture = lecture != null ? lecture.getFrontPicture() : null;
        String url = frontPicture != null ? frontPicture.getUrl() : null;
        GlideImageLoader.loadImage(view.getContext(), url == null ? "" : url, coverView);
        int lockVisibility = !unlocked || item.getLock() ? View.VISIBLE : View.GONE;
        lockBackground.setVisibility(lockVisibility);
        lockIcon.setVisibility(lockVisibility);
        if (completeView != null) {
            completeView.setVisibility(item.getFinish() ? View.VISIBLE : View.GONE);
        }
    }

    private LectureDetail lectureOf(PhonicsVideoItemModel item) {
        if (item.getLecture() != null) {
            return item.getLecture();
        }
        LectureFunctionItem module = item.getModule();
        Long lectureId = module != null ? module.getLectureId() : null;
        return lectureId != null ? lectureMap.get(lectureId) : null;
    }

    public final boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Set before the course's videos load, so taps and locks follow the chosen course.
     */
    public final void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        notifyDataSetChanged();
    }

    public final void setData(PhonicsVideoModel model) {
        Map<Long, LectureDetail> map = model.getLectureMap();
        lectureMap = map != null ? map : Collections.emptyMap();
        setItems(model.getItems());
    }

    /**
     * Puts the fresh copy of an item already in the list (same module) in its place and scrolls
     * to it. Returns false when the list does not hold it, so the caller sets the whole list.
     */
    public final boolean scrollToItem(PhonicsVideoItemModel target, Map<Long, LectureDetail> map) {
        LectureFunctionItem targetModule = target.getModule();
        if (targetModule == null) {
            return false;
        }
        List items = getItems();
        for (int index = 0; index < items.size(); index++) {
            LectureFunctionItem module = ((PhonicsVideoItemModel) items.get(index)).getModule();
            if (module != null && module.getId() == targetModule.getId()) {
                lectureMap = map;
                items.set(index, target);
                notifyItemChanged(index);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(index);
                }
                return true;
            }
        }
        return false;
    }

    public final void clear() {
        lectureMap = Collections.emptyMap();
        clearItems();
    }
}
