package app.adapt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter holding its items. Each row is inflated from layoutId unless a subclass makes its
 * own holders; binding runs onBindItem, then onBindItemListener (the item click by default).
 */
abstract class BaseListAdapter<T> @JvmOverloads constructor(private val layoutId: Int? = null) :
    RecyclerView.Adapter<BaseListAdapter.BaseViewHolder>() {

    val items: MutableList<T> = ArrayList()
    private var onItemClickListener: ((View, Int, T) -> Unit)? = null

    fun setItems(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    fun append(list: List<T>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (View, Int, T) -> Unit) {
        onItemClickListener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(requireNotNull(layoutId), parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        onBindItem(holder, position, item)
        onBindItemListener(holder, position, item)
    }

    abstract fun onBindItem(holder: BaseViewHolder, position: Int, item: T)

    open fun onBindItemListener(holder: BaseViewHolder, position: Int, item: T) {
        val listener = onItemClickListener ?: return
        holder.itemView.setOnClickListener { listener(it, position, item) }
    }

    open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The holder's position in the adapter, -1 while unbound. */
        val itemPosition: Int
            get() = bindingAdapterPosition
    }
}
