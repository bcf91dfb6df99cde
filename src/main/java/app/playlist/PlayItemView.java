package app.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.alvevel.yueduying.lecture.model.MainBookList;
import com.alvevel.yueduying.mrd.model.MrdLectureMedia;
import app.resids.ViewIds;
import com.saas.phonics.leap.R;

import ui.ext.ViewExtKt;
import app.util4.DeviceUtils;

public class PlayItemView extends RelativeLayout {
    public TextView tvLectureName;
    public ImageView ivDeleteLecture;
    public ImageView ivAddLecture;
    public View ivMove;

    private ImageView ivPlaying;

    private void initViews() {
        // Tablets get the pad layout and everything else gets the regular one. Both layouts must
        // contain all five ids used below, or the matching null check throws while the view is
        // being built.
        boolean isTablet = DeviceUtils.isTablet(getContext());
        LayoutInflater.from(getContext()).inflate(isTablet ? R.layout.mrd_play_item_pad : R.layout.mrd_play_item, this);
        // Each lookup is checked for null before its cast, so a missing id fails here during
        // construction instead of on a later use.
        View viewPlaying = findViewById(ViewIds.iv_playing);
        Intrinsics.checkNotNullExpressionValue(viewPlaying, "findViewById(...)");
        ivPlaying = (ImageView) viewPlaying;
        View viewLectureName = findViewById(ViewIds.tv_lecture_name);
        Intrinsics.checkNotNullExpressionValue(viewLectureName, "findViewById(...)");
        setTvLectureName((TextView) viewLectureName);
        View viewDeleteLecture = findViewById(ViewIds.iv_delete_item);
        Intrinsics.checkNotNullExpressionValue(viewDeleteLecture, "findViewById(...)");
        setIvDeleteLecture((ImageView) viewDeleteLecture);
        View viewAddLecture = findViewById(ViewIds.iv_add_to_play_list);
        Intrinsics.checkNotNullExpressionValue(viewAddLecture, "findViewById(...)");
        setIvAddLecture((ImageView) viewAddLecture);
        View viewMove = findViewById(ViewIds.iv_move_item);
        Intrinsics.checkNotNullExpressionValue(viewMove, "findViewById(...)");
        setIvMove(viewMove);
    }

    /**
     * Lists show a one-based number before the name. For example, num 2 and name "Intro" give
     * "3.Intro". If the media has no OriginalResource, the name part becomes the text "null", as
     * in "3.null", or just "null" when num is null.
     */
    public final void bindItem(Integer num, MrdLectureMedia resource, boolean z) {
        Intrinsics.checkNotNullParameter(resource, "resource");
        if (num != null) {
            TextView tvLectureName = getTvLectureName();
            int position = num.intValue() + 1;
            MainBookList.OriginalResource resource1 = resource.getResource();
            tvLectureName.setText(position + "." + (resource1 != null ? resource1.getName() : null));
            return;
        }
        TextView tvLectureName = getTvLectureName();
        MainBookList.OriginalResource resource2 = resource.getResource();
        tvLectureName.setText(String.valueOf(resource2 != null ? resource2.getName() : null));
    }

    /**
     * Puts the row in add mode by hiding the delete and move controls and showing the add control.
     */
    public final void updateControls() {
        ViewExtKt.setGone(getIvDeleteLecture());
        ViewExtKt.setGone(getIvMove());
        ViewExtKt.setVisible(getIvAddLecture());
    }

    /**
     * These getters throw through Intrinsics when the field is null, so calls made before
     * initViews, or after a field is set to null directly, fail fast. The trailing return null is
     * never reached.
     */
    public final ImageView getIvAddLecture() {
        ImageView imageView = this.ivAddLecture;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivAddLecture");
        return null;
    }

    public final ImageView getIvDeleteLecture() {
        ImageView imageView = this.ivDeleteLecture;
        if (imageView != null) {
            return imageView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivDeleteLecture");
        return null;
    }

    public final View getIvMove() {
        View view = this.ivMove;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivMove");
        return null;
    }

    public final TextView getTvLectureName() {
        TextView textView = this.tvLectureName;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tvLectureName");
        return null;
    }

    /**
     * Visibility 0 and 8 are View.VISIBLE and View.GONE. The marker is shown only while playing,
     * and the title switches between two fixed ARGB colours to match.
     */
    public final void setIsPlaying(boolean z) {
        ImageView imageView = null;
        // This throws when ivPlaying was never assigned, so the dereference below only runs on a
        // bound view.
        if (ivPlaying == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivPlaying");
        } else {
            imageView = ivPlaying;
        }
        imageView.setVisibility(z ? 0 : 8);
        if (z) {
            getTvLectureName().setTextColor(-40960);
        } else {
            getTvLectureName().setTextColor(-10066330);
        }
    }

    /**
     * The setters reject null, so a field set through them keeps its getter from throwing. Direct
     * writes to the public fields skip this check.
     */
    public final void setIvAddLecture(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.ivAddLecture = imageView;
    }

    public final void setIvDeleteLecture(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.ivDeleteLecture = imageView;
    }

    public final void setIvMove(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.ivMove = view;
    }

    public final void setTvLectureName(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.tvLectureName = textView;
    }

    /**
     * The mask 6 sets both bits 2 and 4, so the call resolves to (context, null, 0).
     */
    public PlayItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * super runs first so getContext works inside initViews. Inflation then attaches the children
     * directly to this layout.
     */
    public PlayItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews();
    }

    // Bits in i2 select which of attributeSet (2) and i (4) fall back to their defaults.
    public PlayItemView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker marker) {
        // For example, i2 = 4 keeps the given attributeSet but resets the style to 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
