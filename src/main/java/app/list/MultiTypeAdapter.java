/*
 * RecyclerView adapter for rows of mixed kinds, where each item's View class decides its view
 * type. setItems registers every item before adding it, giving each new class a type id and an
 * ItemViewFactory. getItemViewType maps an item back to that id by class name, onCreateViewHolder
 * builds the view through the factory, and onBindViewHolder hands the view to the item. The
 * class-to-id maps only grow, so a class keeps its id across setItems calls.
 */
package app.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    /**
     * View type id to the ItemViewFactory that builds views of that type.
     */
    private HashMap typeByViewType = new HashMap();
    /**
     * View class name to its view type id; every item in items has an entry because setItems
     * registers items before adding them.
     */
    private HashMap typeIds = new HashMap();
    private AtomicInteger nextTypeId = new AtomicInteger(0);
    private List items = new ArrayList();
    private boolean matchParent;

    // Assigns a view type to each item class the first time it is seen.
    private void registerItem(AdapterItem adapterItem) {
        // The counter advances on every call, even for a class already registered, so ids increase
        // but can skip: items A, A, B give A id 1 and B id 3.
        nextTypeId.incrementAndGet();
        adapterItem.adapter = this;
        String str = adapterItem.getItemClass().getName();
        if (!typeIds.containsKey(str)) {
            typeIds.put(str, nextTypeId.intValue());
            typeByViewType.put(nextTypeId.intValue(), new ItemViewFactory(nextTypeId.intValue(), adapterItem.getItemClass()));
        }
    }

    private void registerItems(List list) {
        int size = list != null ? list.size() : 0;
        for (int index = 0; index < size; index++) {
            registerItem((AdapterItem) list.get(index));
        }
    }

    public synchronized AdapterItem getItem(int position) {
        return (AdapterItem) this.items.get(position);
    }

    public void bindViewHolder(ItemViewFactory.ItemViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(position, getItem(position), getItemCount());
    }

    @Override
    public ItemViewFactory.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ItemViewFactory itemViewFactory = (ItemViewFactory) typeByViewType.get(viewType);
        if (itemViewFactory == null) {
            return null;
        }
        return itemViewFactory.createHolder(viewGroup, matchParent);
    }

    public void onViewHolderEvent(ItemViewFactory.ItemViewHolder itemViewHolder) {
        super.onViewAttachedToWindow(itemViewHolder);
        ViewGroup.LayoutParams layoutParams = itemViewHolder.itemView.getLayoutParams();
        if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
            AdapterItem adapterItem = (AdapterItem) this.items.get(itemViewHolder.getLayoutPosition());
        }
    }

    /**
     * z chooses whether notifyDataSetChanged runs right away; a null list just empties the
     * adapter.
     */
    public void setItems(List list, boolean z) {
        this.items.clear();
        registerItems(list);
        if (list != null) {
            this.items.addAll(list);
        }
        if (z) {
            notifyDataSetChanged();
        }
    }

    @Override
    public synchronized int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Looks up by class name, so two item types that share one View class also share one view
        // type.
        return ((Integer) this.typeIds.get(((AdapterItem) this.items.get(position)).getItemClass().getName())).intValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewFactory.ItemViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onViewHolderEvent((ItemViewFactory.ItemViewHolder) holder);
    }

    /** Rebinds every row after the items changed in place. */
    public void notifyChanged() {
        notifyDataSetChanged();
    }
}
