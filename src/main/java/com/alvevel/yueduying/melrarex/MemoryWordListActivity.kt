/*
 * Shows a landscape screen with a row of word-library tabs and, below it, a paged grid of
 * sub-categories for the chosen library. isPad() picks the layout binding at inflation, and the
 * same branch later copies that binding's tab row, pager and TabLayout into shared fields. The
 * library list is requested in readIntentExtras, and its observer builds one tab per library,
 * selects the first and requests that library's sub-categories. The sub-category observer gives
 * the pager adapter selectedLibId and the new list. A tab click repeats that request for its own
 * library.
 */
package com.alvevel.yueduying.melrarex

import adapter.WordPagerAdapter
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alvevel.base.base.BaseLandActivity
import com.alvevel.yueduying.melrarex.model.WordLibListResponse
import com.alvevel.yueduying.melrarex.viewmodel.MemoryWordViewModel
import com.google.android.material.tabs.TabLayout
import com.saas.phonics.leap.R
import app.binding.MemoryWordListBinding
import app.binding.MemoryWordListBinding2
import ui.ext.setOnSafeClickListener
import app.util4.DeviceUtils
import app.util4.SystemBarHelper

class MemoryWordListActivity : BaseLandActivity() {
    private val viewModel: MemoryWordViewModel by viewModels()
    private lateinit var pagerAdapter: WordPagerAdapter

    private lateinit var llTopTabs: LinearLayout
    private lateinit var vpWordGrid: ViewPager
    private lateinit var tbContainer: TabLayout

    private lateinit var phoneBinding: MemoryWordListBinding
    private lateinit var padBinding: MemoryWordListBinding2

    /**
     * Holds the library whose sub-categories were last requested and stays 0 until the first
     * library tab is built. The sub-category observer reads it, so it must be set before each
     * loadSubCategories call.
     */
    private var selectedLibId: Long = 0L

    override fun createContentView(): View {
        return if (isPad()) {
            padBinding = MemoryWordListBinding2.inflate(layoutInflater)
            padBinding.root
        } else {
            phoneBinding = MemoryWordListBinding.inflate(layoutInflater)
            phoneBinding.root
        }
    }

    override fun bindViews() {
        super.bindViews()

        // This must follow the same isPad() branch as the inflation above. Otherwise the lateinit
        // binding read here is unset.
        if (isPad()) {
            llTopTabs = padBinding.topTabs
            vpWordGrid = padBinding.wordGridPager
            tbContainer = padBinding.categoryTabs
        } else {
            llTopTabs = phoneBinding.topTabsLayout
            vpWordGrid = phoneBinding.wordPager
            tbContainer = phoneBinding.tabLayout
        }
    }

    override fun readIntentExtras(): Boolean {
        SystemBarHelper.INSTANCE.hideSystemBars(this)
        // The result is handled only by the observer registered in bindListeners.
        viewModel.loadWordLibList(3)
        return super.readIntentExtras()
    }

    override fun initViews() {
        super.initViews()

        pagerAdapter = WordPagerAdapter(this)
        vpWordGrid.setAdapter(pagerAdapter)
    }

    override fun bindListeners() {
        super.bindListeners()

        // Null responses are skipped. A list without libList adds no tabs and starts no
        // sub-category load.
        viewModel.getWordLibListData().observe(this, Observer { response ->
            response?.let { addLibTabs(it) }
        })

        // pagerAdapter is lateinit, so it must be created in initViews before this observer first
        // receives data.
        viewModel.getSubCategoryData().observe(this, Observer { response ->
            response?.subcategoryList?.let {
                // The library id goes to the adapter before the sub-categories, so pages built
                // from the new list carry the current library.
                pagerAdapter.setLibId(selectedLibId)
                pagerAdapter.setSubCategories(it)

                // Passing true lets the TabLayout rebuild its tabs whenever the adapter's data
                // changes. The pager then returns to page 0, so each newly chosen library opens on
                // its first sub-category.
                tbContainer.setupWithViewPager(vpWordGrid, true)
                vpWordGrid.setCurrentItem(0)
            }
        })

        vpWordGrid.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Tabs are inflated with llTopTabs as the parent but attached only at the end of each loop
     * step, so each one gets that parent's layout params. Index 0 is styled as selected and
     * triggers the first sub-category load. For three libraries, only the first tab starts bold,
     * and the other two start unselected with side margins.
     */
    private fun addLibTabs(response: WordLibListResponse) {
        response.libList?.forEachIndexed { index, model ->
            val root = LayoutInflater.from(this).inflate(
                if (isPad()) R.layout.item_memory_word_top_tab_pad else R.layout.item_memory_word_top_tab, llTopTabs, false
            )
            val tabText = root.findViewById<TextView>(R.id.tv_top_tab)
            val tabBg = root.findViewById<ImageView>(R.id.iv_button_bg_pic)
            tabText.text = model.libName

            if (index == 0) {
                tabText.isSelected = true
                updateTabStyle(tabText, tabBg, true)

                selectedLibId = model.libId
                viewModel.loadSubCategories(selectedLibId)
            } else {
                tabText.isSelected = false
                updateTabStyle(tabText, tabBg, false)
            }

            // Every tab in the row is reset before this one is selected, so only one tab shows the
            // selected style after a click.
            tabText.setOnSafeClickListener {
                llTopTabs.children.forEach { tab ->
                    val tabTextItem = tab.findViewById<TextView>(R.id.tv_top_tab)
                    val tabBgItem = tab.findViewById<ImageView>(R.id.iv_button_bg_pic)
                    updateTabStyle(tabTextItem, tabBgItem, false)
                }

                updateTabStyle(tabText, tabBg, true)

                selectedLibId = model.libId
                viewModel.loadSubCategories(selectedLibId)
            }

            llTopTabs.addView(root)
        }
    }

    /**
     * Padding is the same in both states. Only the selected tab drops its side margins, so it sits
     * flush against its neighbours. For example, on a pad an unselected tab gets 6dp margins and
     * 28dp padding, and on a phone it gets 4dp and 15dp.
     */
    private fun updateTabStyle(tab: TextView, tabBg: ImageView, selected: Boolean) {
        val margin = DeviceUtils.dpToPx(if(isPad()) 6f else 4f, this)
        val padding = DeviceUtils.dpToPx(if(isPad()) 28f else 15f, this)
        // The cast requires the tab's parent to give it MarginLayoutParams.
        val marginLayoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams

        tab.setPadding(padding, 0, padding, 0)

        if (selected) {
            tab.isSelected = true

            marginLayoutParams.marginStart = 0
            marginLayoutParams.marginEnd = 0
            // The params are set again after being edited so the margin change is applied.
            tab.layoutParams = marginLayoutParams
            tab.setTypeface(null, Typeface.BOLD)

            tabBg.setImageResource(R.drawable.bg_memory_word_top_tab_selected)
        } else {
            tab.isSelected = false

            marginLayoutParams.marginStart = margin
            marginLayoutParams.marginEnd = margin
            tab.layoutParams = marginLayoutParams
            tab.setTypeface(null, Typeface.NORMAL)

            tabBg.setImageResource(R.drawable.bg_memory_word_top_tab_unselected)
        }
    }
}
