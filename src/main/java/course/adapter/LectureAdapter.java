/*
 * Binds LectureDetail items to course list rows, with a tablet or phone row layout chosen by the
 * pad flag given at construction. The base adapter calls onCreateViewHolder to inflate a row and
 * onBindItem for each item. onBindItem casts the item and routes it through bindItem to
 * bindLectureView, which fills in the name, cover image, lock overlay and completion badge.
 * setLectures hands a new list to the base adapter.
 */
package course.adapter;

import imageloader.GlideImageLoader;

import app.adapt.BaseListAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.home.model.FrontPicture;
import com.alvevel.yueduying.home.model.LectureDetail;
import com.saas.phonics.leap.R;

import java.util.List;

public final class LectureAdapter extends BaseListAdapter {
    private final boolean pad;

    public LectureAdapter(boolean pad) {
        super();
        this.pad = pad;
    }

    @Override
    public void onBindItem(BaseViewHolder map, int i, Object obj) {
        // The cast throws ClassCastException if the list holds anything other than LectureDetail.
        bindItem(map, i, (LectureDetail) obj);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent is passed so the row gets its layout params, but attachToRoot is false, so
        // the row is not added to the parent here.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(this.pad ? R.layout.item_all_course_list_pad : R.layout.item_all_course_list, viewGroup, false);
        Intrinsics.checkNotNull(inflate);
        return new BaseViewHolder(inflate);
    }

    public void bindItem(BaseViewHolder baseViewHolder, int i, LectureDetail lectureDetail) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(lectureDetail, "item");
        bindLectureView(baseViewHolder, i, lectureDetail);
    }

    private final void bindLectureView(BaseViewHolder baseViewHolder, int i, LectureDetail lectureDetail) {
        View view = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        TextView textView = (TextView) view.findViewById(R.id.tvBookName);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_book_cover);
        View findViewById = view.findViewById(R.id.v_lock_bg);
        View findViewById2 = (ImageView) view.findViewById(R.id.iv_lock);
        View findViewById3 = (TextView) view.findViewById(R.id.tv_complete);
        textView.setText(lectureDetail.getName());
        FrontPicture frontPicture = lectureDetail.getFrontPicture();
        // A missing picture or a null url both become an empty string before the loader is called.
        String url = frontPicture == null ? null : frontPicture.getUrl();
        GlideImageLoader.loadImage(view.getContext(), url == null ? "" : url, imageView);
        Intrinsics.checkNotNull(findViewById);
        // 0 and 8 are View.VISIBLE and View.GONE, so the lock background and the lock icon are
        // shown only together, and only for locked lectures.
        findViewById.setVisibility(lectureDetail.getLock() ? 0 : 8);
        Intrinsics.checkNotNull(findViewById2);
        findViewById2.setVisibility(lectureDetail.getLock() ? 0 : 8);
        // tv_complete is null-checked, unlike the lock views, so a layout without it still binds.
        // Finished lectures show it, and others hide it.
        if (findViewById3 != null) {
            findViewById3.setVisibility(lectureDetail.getFinish() ? 0 : 8);
        }
    }

    public final void setLectures(List data) {
        setItems(data);
    }
}
