/*
 * Grid adapter for word entries that picks a pad or phone layout, plus a corner radius, from the
 * pad flag. Each row shows the word text and a rounded picture and opens MemoryWordDetailActivity
 * when clicked. Before the item is packed into a Bundle under "activity_extra_params_key", the
 * click stamps this adapter's libId onto it. The Bundle goes into the intent as "activity_extra".
 */
package app.melrarex

import app.adapt.BaseListAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvevel.yueduying.melrarex.MemoryWordDetailActivity
import com.alvevel.yueduying.melrarex.model.LibSubCategoryWordItem
import com.saas.phonics.leap.R
import ui.ext.setOnSafeClickListener
import imageloader.GlideImageLoader

class MemoryWordGridItem(
    private val pad: Boolean,
    private val libId: Long,
) : BaseListAdapter<Any>(
    if (pad)
        R.layout.item_memory_word_grid_item_pad
    else
        R.layout.item_memory_word_grid_item
) {


    /**
     * The cast throws ClassCastException for any entry that is not a LibSubCategoryWordItem.
     */
    override fun onBindItem(holder: BaseListAdapter.BaseViewHolder, position: Int, data: Any) {
        bindWord(holder, position, data as LibSubCategoryWordItem)
    }

    fun bindWord(holder: BaseListAdapter.BaseViewHolder, position: Int, item: LibSubCategoryWordItem) {
        (holder.itemView.findViewById<View>(R.id.tv_word) as TextView).text = item.word
        val icon = holder.itemView.findViewById<View>(R.id.iv_word_icon) as ImageView
        // The corner radius is 20 in pad mode and 15 otherwise.
        GlideImageLoader.loadRoundedImage(holder.itemView.context, item.picUrl, icon, if (pad) 20 else 15)
        holder.itemView.setOnSafeClickListener {openWordDetail(holder, item,this,it)}
    }

    private fun openWordDetail(
        holder: BaseListAdapter.BaseViewHolder,
        item: LibSubCategoryWordItem,
        adapter: MemoryWordGridItem,
        it: View
    ) {
        val extras = Bundle()
        // This sets libId on the item object held in the list, not on a copy.
        item.libId = adapter.libId
        extras.putParcelable("activity_extra_params_key", item)
        // The row's context must be an Activity, or this cast throws.
        val intent = Intent(holder.itemView.context as Activity, MemoryWordDetailActivity::class.java)
        intent.putExtra("activity_extra", extras)
        (holder.itemView.context as Activity).startActivity(intent)
    }
}
