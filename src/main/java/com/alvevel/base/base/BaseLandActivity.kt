package com.alvevel.base.base

import android.view.View

/**
 * Landscape screen. Its content comes from createContentView (or getLayoutId), its extras are read
 * by readIntentExtras; once the content is set, bindViews and onContentReady run, then BaseActivity
 * calls initViews and loadData, and bindEvents hands on to bindListeners.
 */
abstract class BaseLandActivity : BaseAppActivity() {

    override fun isLandscape(): Boolean = true

    fun isPad(): Boolean = isTablet

    override fun isValidIntent(): Boolean = super.isValidIntent() && readIntentExtras()

    protected open fun readIntentExtras(): Boolean = true

    override fun onCreateContentView(): View? = createContentView()

    protected open fun createContentView(): View? = null

    override fun onContentChanged() {
        super.onContentChanged()
        bindViews()
        onContentReady()
    }

    protected open fun bindViews() {
    }

    protected open fun onContentReady() {
    }

    override fun bindEvents() {
        bindListeners()
    }

    protected open fun bindListeners() {
    }
}
