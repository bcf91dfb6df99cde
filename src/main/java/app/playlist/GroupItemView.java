/*
 * A list row for a group: it inflates a tablet or phone layout, caches its child views in fields,
 * and lets callers set the name, set a count label and attach a play-icon callback. Every
 * constructor path ends in initViews, so the cached fields are filled before any setter can run.
 * The move view is exposed through a getter and setter, and the getter throws while it is unset.
 */
package app.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util4.DeviceUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.saas.phonics.leap.R;

public final class GroupItemView extends RelativeLayout {

    private ImageView groupPlayView;

    private TextView nameView;

    private TextView countView;

    private ImageView moreView;

    /**
     * Filled only through setIvMove, which initViews calls. getIvMove throws while this is still
     * null.
     */
    public View moveView;

    public GroupItemView(Context context) {
        // The mask 6 sets bits 2 and 4, so the marker constructor passes a null attribute set and
        // style 0.
        this(context, null, 0, 6, null);
    }

    /**
     * Each lookup depends on the layout just inflated. The null checks throw if an id is absent
     * from the chosen layout rather than caching null.
     */
    private void initViews() {
        // Tablets use a dedicated layout for the group row
        int layout = DeviceUtils.isTablet(getContext()) ? R.layout.mrd_book_list_item_group_pad : R.layout.mrd_book_list_item_group;
        LayoutInflater.from(getContext()).inflate(layout, this);
        View findViewById = findViewById(R.id.iv_group_play);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        groupPlayView = (ImageView) findViewById;
        View findViewById2 = findViewById(R.id.group_item_name);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        nameView = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.tv_lecture_count);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        countView = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.iv_more);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        moreView = (ImageView) findViewById4;
        View findViewById5 = findViewById(R.id.iv_move_item);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        setIvMove(findViewById5);
    }

    /**
     * The clicked view is ignored; only the callback runs.
     */
    private static final void invokeCallBack(Function0 callBack, View view) {
        callBack.invoke();
    }

    /**
     * Throws an uninitialized-property exception instead of returning null, so the trailing return
     * is not reached.
     */
    public final View getIvMove() {
        View view = moveView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivMove");
        return null;
    }

    /**
     * Each call replaces the play icon's previous listener, so only the latest callback fires.
     */
    public final void setGroupPlayClickListener(final Function0 callBack) {
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        ImageView imageView = groupPlayView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("groupPlay");
            imageView = null;
        }
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View From)
            {
                invokeCallBack(callBack, From);
            }
        });
    }

    public final void setIvMove(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.moveView = view;
    }

    public final void setLectureCount(int count) {
        TextView textView = countView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvCount");
            textView = null;
        }
        // The count is shown with a fixed suffix appended, for example 5 becomes "5首".
        textView.setText(count + "首");
    }

    public final void setLectureName(String courseName) {
        Intrinsics.checkNotNullParameter(courseName, "courseName");
        TextView textView = nameView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("nameTv");
            textView = null;
        }
        textView.setText(courseName);
    }

    public GroupItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        initViews();
    }

    public GroupItemView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit in i2 defaults one argument: bit 2 makes the attribute set null and bit 4
        // makes the style 0. For example, i2 = 4 keeps attributeSet but uses style 0.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

}
