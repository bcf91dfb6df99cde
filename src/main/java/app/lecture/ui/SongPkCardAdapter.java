/*
 * Binds song PK cards. The constructor picks the pad or phone row layout from isPad. onBindItem
 * fills the cover, title and a sung or unsung status from each SongPKCardItem. Two click callbacks
 * supplied at construction are wired on every bind: each lambda captures that bind's item and goes
 * through notifyWorkClick or notifySingClick, so a recycled row always reports the item it
 * currently shows.
 */
package app.lecture.ui;

import app.adapt.BaseListAdapter;
import imageloader.GlideImageLoader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevel.yueduying.lecture.model.SongPKCardItem;
import com.saas.phonics.leap.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import ui.ext.ViewExtKt;

/**
 * 歌曲PK卡片适配器
 */
public final class SongPkCardAdapter extends BaseListAdapter<SongPKCardItem> {

    private final boolean isPad;

    private final Function1<SongPKCardItem, Unit> onSingClick;

    private final Function1<SongPKCardItem, Unit> onWorkClick;

    public SongPkCardAdapter(
            boolean isPad,
            Function1<SongPKCardItem, Unit> onSingClick,
            Function1<SongPKCardItem, Unit> onWorkClick) {
        // The same isPad flag also picks the corner value passed to loadRoundedImage in onBindItem
        // (24 or 16), so the layout and the cover rounding change together.
        super(isPad ? R.layout.item_sing_song_pk_pad : R.layout.item_sing_song_pk);
        Intrinsics.checkNotNullParameter(onSingClick, "onSingClick");
        Intrinsics.checkNotNullParameter(onWorkClick, "onWorkClick");
        this.isPad = isPad;
        this.onSingClick = onSingClick;
        this.onWorkClick = onWorkClick;
    }

    /**
     * Wraps the work callback for the Kotlin click lambda. It forwards the item captured at bind
     * time and returns Unit.INSTANCE, as Function1 requires; the clicked View itself is only
     * null-checked.
     */
    private final Unit notifyWorkClick(final SongPKCardItem item, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.onWorkClick.invoke(item);
        return Unit.INSTANCE;
    }

    /**
     * Same wrapper as notifyWorkClick, but it routes to onSingClick.
     */
    private final Unit notifySingClick(final SongPKCardItem item, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        this.onSingClick.invoke(item);
        return Unit.INSTANCE;
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, SongPKCardItem item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Context context = holder.itemView.getContext();

        ImageView coverView = holder.itemView.findViewById(R.id.ivCover);
        TextView statusView = holder.itemView.findViewById(R.id.tvStatus);
        TextView titleView = holder.itemView.findViewById(R.id.tvTitle);
        TextView workActionView = holder.itemView.findViewById(R.id.tvWorkAction);
        TextView singActionView = holder.itemView.findViewById(R.id.tvSingAction);

        View vDivider = holder.itemView.findViewById(R.id.v_divider);
        Intrinsics.checkNotNullExpressionValue(vDivider, "findViewById(...)");

        // Only the first row shows the divider. Both branches are needed because rows are
        // recycled: a view reused from position 0 would otherwise keep its divider.
        if (position == 0) {
            ViewExtKt.setVisible(vDivider);
        } else {
            ViewExtKt.setGone(vDivider);
        }

        // An empty title shows "--" instead of a blank line.
        titleView.setText((item.getTitle().length() == 0) ? "--" : item.getTitle());
        GlideImageLoader.loadRoundedImage(context, item.getCoverUrl(), coverView, isPad ? 24 : 16);

        // Progress falls back to 0 when the item has no work module. Any value above 0, e.g. 1,
        // counts as sung; that selects the sung text and background and shows the work button.
        final int progress = item.getWorkModule() != null ? item.getWorkModule().getCurrentProgress() : 0;
        boolean isSigned = progress > 0;
        statusView.setText(context.getString(isSigned ? R.string.sing_song_pk_status_singed : R.string.sing_song_pk_status_unsinged));
        statusView.setBackgroundResource(isSigned
                ? R.drawable.bg_sing_song_pk_status_learned_pad
                : R.drawable.bg_sing_song_pk_status_unlearned_pad);
        // GONE rather than INVISIBLE, so an unsung card also gives up the work button's space.
        workActionView.setVisibility(isSigned ? View.VISIBLE : View.GONE);
        Intrinsics.checkNotNull(workActionView);
        // The listeners are reassigned on every bind, so a recycled view's buttons point at the
        // current item, not one from an earlier position.
        ViewExtKt.setOnSafeClickListener(workActionView, (v) -> {
            return this.notifyWorkClick(item, (View) v);
        });
        Intrinsics.checkNotNull(singActionView);
        ViewExtKt.setOnSafeClickListener(singActionView, (v) -> {
            return this.notifySingClick(item, (View) v);
        });
    }

}
