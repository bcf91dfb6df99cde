/*
 * Adapts a list of PhonicsLectureFunctionInfo items to rows. onCreateViewHolder wraps a new
 * PhonicsFunctionView in a BaseViewHolder, and onBindItem hands each item and its position to that
 * view's bind. setData passes the list to the base adapter's setItems.
 */
package app.lecture.ui;

import app.adapt.BaseListAdapter;
import app.lecture.widget.PhonicsFunctionView;

import android.view.View;
import android.view.ViewGroup;

import com.alvevel.yueduying.lecture.model.PhonicsLectureFunctionInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 自然拼读讲义适配器
 */
public final class PhonicsLectureAdapter extends BaseListAdapter<PhonicsLectureFunctionInfo> {

    public PhonicsLectureAdapter() {
        super();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return new BaseViewHolder(new PhonicsFunctionView(parent.getContext()));
    }

    @Override
    public void onBindItem(BaseViewHolder holder, int position, PhonicsLectureFunctionInfo item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        
        View itemView = holder.itemView;
        // The instanceof check guards the cast, so a row whose view is not a PhonicsFunctionView
        // is left unbound instead of throwing ClassCastException.
        if (itemView instanceof PhonicsFunctionView) {
            ((PhonicsFunctionView) itemView).bind(item, position);
        }
    }

    /**
     * 设置数据
     * @param data 数据列表
     */
    public final void setData(List<PhonicsLectureFunctionInfo> data) {
        setItems(data);
    }
}
