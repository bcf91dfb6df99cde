package com.alvevel.base.base

import android.view.View

/**
 * Landscape screen. Splits BaseActivity's onCreate hooks into finer ones, run in this order:
 * readIntentExtras (from isValidIntent, extraBundle is already read), createContentView,
 * bindViews and initViews, loadData, then bindListeners and onContentReady (from bindEvents).
 * Overrides of initViews and bindEvents must call super first.
 */
abstract class BaseLandActivity : BaseAppActivity() {

    override fun isLandscape(): Boolean = true

    fun isPad(): Boolean = isTablet()

    override fun isValidIntent(): Boolean = super.isValidIntent() && readIntentExtras()

    /** Reads extraBundle; false finishes the screen before any view is made. */
    protected open fun readIntentExtras(): Boolean = true

    override fun onCreateContentView(): View? = createContentView()

    protected open fun createContentView(): View? = null

    override fun initViews() {
        bindViews()
    }

    /** Copies the views of the inflated binding into fields. */
    protected open fun bindViews() {
    }

    override fun bindEvents() {
        bindListeners()
        onContentReady()
    }

    protected open fun bindListeners() {
    }

    protected open fun onContentReady() {
    }
}
