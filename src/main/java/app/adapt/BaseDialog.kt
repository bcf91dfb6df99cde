package app.adapt

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.util4.DeviceUtils

/**
 * Untitled dialog on a transparent window. onCreate runs createContentView (which may set the
 * content itself) with the context the dialog was made with (the subclasses take it as their
 * Activity), initView, then setWindowAttributes on the window's attributes.
 */
abstract class BaseDialog(private val hostContext: Context) : Dialog(hostContext) {

    protected val isPad: Boolean
        get() = DeviceUtils.isTablet(context)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = createContentView(hostContext)
        if (view.parent == null) {
            setContentView(view)
        }
        initView()
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = it.attributes
            setWindowAttributes(attributes)
            it.attributes = attributes
        }
    }

    abstract fun createContentView(context: Context): View

    open fun initView() {
    }

    /** Centred and wrapping its content unless a subclass changes the attributes. */
    protected open fun setWindowAttributes(attributes: WindowManager.LayoutParams) {
        attributes.gravity = Gravity.CENTER
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
    }
}
