/*
 * Abstract fragment base that gets its root view from a subclass and can lay a full-size loading
 * overlay over that view. onCreate records whether the device is a tablet and then calls initData.
 * onCreateView stores the view from createContentView and hands it to onContentViewCreated, and
 * onViewCreated then calls initEvents followed by onViewReady. showBinding and removeBinding share
 * the binding and the bindingAttached flag, and both rely on onCreateView having set contentView.
 * onDestroy unregisters the fragment from AppInterceptor.
 */
package app.adapt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import databinding.ContentBinding
import app.http.AppInterceptor
import app.resids.DefaultRes
import app.util4.DeviceUtils

abstract class BaseFragment : Fragment() {
    private lateinit var contentView: View
    private var tablet = false
    private var binding: ContentBinding? = null
    private var backgroundRes: Int = 0
    private var bindingAttached = false
    private val tag: String? = this::class.simpleName
    private var placeholderRes = DefaultRes.loadingIcon

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tablet result is read before initData, so subclasses can use getTablet there.
        tablet = DeviceUtils.isTablet(this.requireContext())
        initData()
    }

    protected open fun initData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = this.createContentView()
        onContentViewCreated(contentView)
        return contentView
    }

    protected open fun onContentViewCreated(view: View) {}

    /**
     * Inflates the overlay on the first call only, applying backgroundRes and placeholderRes when
     * they are nonzero; later calls restart the rotation instead. The root is removed and then
     * re-added, so a repeated call does not attach it twice and it ends up as the last child at
     * match-parent size. Nothing happens when contentView is not a ViewGroup, and runCatching
     * swallows any exception, including one from an unset contentView.
     */
    protected fun showBinding() {
        runCatching {
            if (contentView is ViewGroup) {
                if (binding == null) {
                    binding = ContentBinding.inflate(layoutInflater, contentView as ViewGroup, false)
                    if (backgroundRes != 0) {
                        binding?.bgView?.setBackgroundResource(backgroundRes)
                    }

                    if (placeholderRes != 0) {
                        binding?.loadingView?.setImageResource(placeholderRes)
                    }
                } else {
                    binding?.loadingView?.startRotation()
                }
                (contentView as ViewGroup).removeView(binding?.root)
                (contentView as ViewGroup).addView(
                    binding?.root, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                )
                bindingAttached = true
            }
        }
    }

    protected fun removeBinding() {
        runCatching {
            // Because runCatching is inline, this return leaves removeBinding itself, so a call
            // without a shown overlay does nothing.
            if (!bindingAttached) return
            if (contentView is ViewGroup) {
                binding?.let {
                    it.loadingView?.stopRotation()
                    (contentView as ViewGroup).removeView(it.root)
                    // The flag is cleared only when a binding exists, so it stays consistent with
                    // whether the root is attached.
                    bindingAttached = false
                }
            }
        }
    }

    /**
     * The returned view becomes the parent of the loading overlay, so showBinding has an effect
     * only if it is a ViewGroup.
     */
    protected abstract fun createContentView(): View

    protected open fun initEvents() {}

    protected fun getTablet(): Boolean {
        return tablet
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvents()
        onViewReady()
    }

    protected open fun onViewReady() {}

    /**
     * runCatching keeps a failure from unregister from propagating out of onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        runCatching {
            AppInterceptor.unregister(this)
        }
    }
}
