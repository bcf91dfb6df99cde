/*
 * Binds book entries to list rows. Each row loads a rounded cover, shows or hides the lock overlay
 * according to pad mode, and marks finished books. replaceBook swaps one entry by book id and
 * redraws only that row.
 */
package lecture2;

import app.adapt.BaseListAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.yueduying.reading.model.BookInfoItem;
import com.saas.phonics.leap.R;

import app.util4.DeviceUtils;

import imageloader.GlideImageLoader;

import ui.ext.ViewExtKt;

import java.util.List;

public final class BookAdapter extends BaseListAdapter {
    private boolean padMode;

    public BookAdapter(boolean padMode) {
        // The argument chooses between the pad and phone row layouts. Lock visibility in bindBook
        // follows the padMode field, which setPadMode changes.
        super(Integer.valueOf(padMode ? R.layout.item_phonics_read_book_pad : R.layout.item_phonics_read_book));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, Object item) {
        bindBook(holder, position, (BookInfoItem) item);
    }

    public void bindBook(BaseViewHolder holder,
                         int position,
                         BookInfoItem item) {
        Context context = holder.itemView.getContext();
        ImageView coverView = (ImageView) holder.itemView.findViewById(R.id.iv_book_cover);
        TextView completeView = (TextView) holder.itemView.findViewById(R.id.tv_complete);//学完标志
        // 加载封面图片
        String coverUrl = item.getCover() != null ? item.getCover().getTiny() : null;
        // A missing cover object leaves the URL null, and it is passed on to the loader as is. The
        // corner radius is 18 dp converted to pixels for this device.
        GlideImageLoader.loadRoundedImage(context, coverUrl, coverView, DeviceUtils.dpToPx(18.0F, context));

        View lockBackground = holder.itemView.findViewById(R.id.v_lock_bg);
        ImageView lockIcon = holder.itemView.findViewById(R.id.iv_lock);
        // Lock views are hidden in pad mode and shown otherwise. This runs on every bind, so a
        // recycled row gets reset.
        lockBackground.setVisibility(padMode ? View.GONE : View.VISIBLE);
        lockIcon.setVisibility(padMode ? View.GONE : View.VISIBLE);

        //学完的书显示学完标志
        if (item.getReadCampInfo() != null && item.getReadCampInfo().getStudyState() == 1) {
            // Only study state 1 shows the mark; missing camp info or any other state hides it.
            ViewExtKt.setVisible(completeView);
        } else {
            ViewExtKt.setGone(completeView);
        }
    }

    public final boolean isPadMode() {
        return this.padMode;
    }

    public final void setPadMode(boolean padMode) {
        this.padMode = padMode;
    }

    /**
     * 替换已有的项目内容
     */
    public final boolean replaceBook(BookInfoItem item) {
        // Linear search for the first entry with the same book id. If none is found, nothing
        // changes and false is returned; otherwise that slot is replaced and only its row is
        // redrawn.
        long targetBookId = item.getBookId();
        List<BookInfoItem> items = getItems();
        int existingIndex = -1;

        for (int index = 0; index < items.size(); index++) {
            BookInfoItem existingItem = items.get(index);
            if (existingItem.getBookId() == targetBookId) {
                existingIndex = index;
                break;
            }
        }

        if (existingIndex < 0) {
            return false;
        }

        getItems().set(existingIndex, item);
        notifyItemChanged(existingIndex);
        return true;
    }
}
