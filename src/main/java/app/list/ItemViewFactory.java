/*
 * Builds row views for one view type by reflection, and wraps each in a holder that remembers the
 * type and hands binding to the row item.
 */
package app.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewFactory {
    protected final int viewType;
    protected final Class viewClass;

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        View view;
        int viewType;

        public ItemViewHolder(View view, int viewType) {
            super(view);
            this.view = view;
            this.viewType = viewType;
        }

        public void bind(int position, AdapterItem item, int itemCount) {
            item.bindView(this.view, position, itemCount);
        }
    }

    public ItemViewFactory(int viewType, Class viewClass) {
        this.viewType = viewType;
        this.viewClass = viewClass;
    }

    // Instantiates the item view through its (Context) constructor.
    public ItemViewHolder createHolder(ViewGroup viewGroup, boolean matchParent) {
        View newInstance;
        try {
            // The view class needs a public constructor taking only a Context; a missing or
            // throwing constructor, or a class that is not a View, ends in the RuntimeException
            // below, with the cause printed but not attached.
            newInstance = (View) this.viewClass.getConstructor(Context.class).newInstance(viewGroup.getContext());
            if (matchParent) {
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the row fills its parent in both
                // directions.
                newInstance.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("can not get a new instance");
        }
        return new ItemViewHolder(newInstance, this.viewType);
    }
}
