package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import app.binding.MemoryWordGridBinding
import app.melrarex.MemoryWordGridItem
import app.util4.DeviceUtils
import com.alvevel.yueduying.melrarex.model.WordLibSubCategory
import com.alvevel.yueduying.melrarex.viewmodel.MemoryWordViewModel

/**
 * The word book's pages: one word grid per sub-category of the chosen library, titled with the
 * sub-category's name. Each page asks the activity's view model for its words and fills in when
 * they arrive.
 */
class WordPagerAdapter(private val activity: FragmentActivity) : PagerAdapter() {
    private val viewModel = ViewModelProvider(activity)[MemoryWordViewModel::class.java]
    private val subCategories = ArrayList<WordLibSubCategory>()
    private val pages = HashMap<Int, MemoryWordGridBinding>()
    private var libId = 0L

    init {
        viewModel.getSubCategoryWordsData().observe(activity) { showWords() }
    }

    fun setLibId(libId: Long) {
        this.libId = libId
    }

    /** Replaces every page; the pager builds them again. */
    fun setSubCategories(list: List<WordLibSubCategory>) {
        subCategories.clear()
        subCategories.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = subCategories.size

    override fun getPageTitle(position: Int): CharSequence = subCategories[position].subcategoryName

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val subCategory = subCategories[position]
        val pad = DeviceUtils.isTablet(activity)
        val binding = MemoryWordGridBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.refreshLayout.refreshView.setEnableRefresh(false)
        binding.refreshLayout.refreshView.setEnableLoadMore(false)
        binding.refreshLayout.recyclerView.layoutManager = GridLayoutManager(activity, if (pad) 5 else 6)
        binding.refreshLayout.recyclerView.adapter = MemoryWordGridItem(pad, libId)
        binding.emptyView.visibility = View.GONE
        container.addView(binding.rootView)
        pages[subCategory.subcategoryType] = binding
        viewModel.loadSubCategoryWords(libId, subCategory.subcategoryType)
        return binding.rootView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        pages.values.removeAll { it.rootView === obj }
    }

    private fun showWords() {
        pages.forEach { (subcategoryType, binding) ->
            val result = viewModel.getSubCategoryWords(libId, subcategoryType) ?: return@forEach
            val words = result.response?.wordList.orEmpty()
            (binding.refreshLayout.recyclerView.adapter as MemoryWordGridItem).setItems(words)
            binding.emptyView.visibility = if (words.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
