/*
 * Shows parent-guide items as rows with a name and a cover image. The pad or phone row layout id
 * goes to the base adapter's constructor, so this class does no inflating of its own. onBindItem
 * casts each item and fills its row, and setLectures replaces the list.
 */
package course.adapter;

import imageloader.GlideImageLoader;

import app.adapt.BaseListAdapter;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.course.model.ParentGuideModelItem;
import com.saas.phonics.leap.R;

import java.util.List;

public final class ParentGuideAdapter extends BaseListAdapter {

    public ParentGuideAdapter(boolean pad) {
        super(Integer.valueOf(pad ? R.layout.item_parent_guide_class_pad : R.layout.item_parent_guide_class));
    }

    @Override
    public void onBindItem(BaseViewHolder baseViewHolder, int i, Object obj) {
        // Throws ClassCastException if an item is not a ParentGuideModelItem.
        bindGuideItem(baseViewHolder, i, (ParentGuideModelItem) obj);
    }

    public void bindGuideItem(BaseViewHolder baseViewHolder, int i, ParentGuideModelItem parentGuideModelItem) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(parentGuideModelItem, "item");
        TextView textView = (TextView) baseViewHolder.itemView.findViewById(R.id.tvBookName);
        ImageView imageView = (ImageView) baseViewHolder.itemView.findViewById(R.id.ivBookCover);
        textView.setText(parentGuideModelItem.getName());
        String coverUrl = parentGuideModelItem.getCoverUrl();
        // The cover url is passed unchanged, possibly null, to the loader's no-transition variant,
        // so recycled rows do not animate in.
        GlideImageLoader.loadImageNoTransition(baseViewHolder.itemView.getContext(), coverUrl, imageView);
    }

    public final void setLectures(List list) {
        // A null list fails here, before it reaches the base adapter.
        Intrinsics.checkNotNullParameter(list, "lectures");
        setItems(list);
    }
}
