package app.adapt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.util4.DeviceUtils

/**
 * Dialog fragment. Hooks run in this order: onDialogCreated in onCreate (sizes, arguments),
 * createContentView (getLayoutId by default), then bindViews, onBindListeners and initData;
 * onDialogDestroyView and onDialogDestroy on teardown.
 */
abstract class BaseDialog2 : DialogFragment() {
    private var dialogWidth = WindowManager.LayoutParams.MATCH_PARENT
    private var dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT
    private var dialogGravity = Gravity.CENTER
    private var backCancelable = true
    private var outsideCancelable = true
    private var dimAmount = -1f
    private var immersive = true

    open fun getDialogTag(): String = javaClass.simpleName

    protected open fun getLayoutId(): Int = 0

    protected open fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null

    protected open fun onDialogCreated(savedInstanceState: Bundle?) {
    }

    protected open fun bindViews(rootView: View) {
    }

    protected open fun onBindListeners() {
    }

    protected open fun initData() {
    }

    protected open fun onDialogDestroyView() {
    }

    protected open fun onDialogDestroy() {
    }

    fun isPad(): Boolean = DeviceUtils.isTablet(requireContext())

    fun setDialogWidth(width: Int) {
        dialogWidth = width
    }

    fun setDialogHeight(height: Int) {
        dialogHeight = height
    }

    fun setDialogGravity(gravity: Int) {
        dialogGravity = gravity
    }

    fun setBackCancelable(cancelable: Boolean) {
        backCancelable = cancelable
    }

    fun setOutsideCancelable(cancelable: Boolean) {
        outsideCancelable = cancelable
    }

    /** Dim behind the dialog, 0 to 1; the theme's dim is kept unless set. */
    fun setDimAmount(amount: Float) {
        dimAmount = amount
    }

    /** Whether the dialog window keeps the system bars hidden like the screens beneath it. */
    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    /** Shows under getDialogTag unless the activity is already closing. */
    fun show(activity: FragmentActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        show(activity.supportFragmentManager, getDialogTag())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        onDialogCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createContentView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        onBindListeners()
        initData()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        dialog.setCanceledOnTouchOutside(outsideCancelable)
        // Back is swallowed when not cancelable by back; outside taps follow outsideCancelable.
        dialog.setOnKeyListener { _, keyCode, _ -> !backCancelable && keyCode == KeyEvent.KEYCODE_BACK }
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(dialogWidth, dialogHeight)
            it.setGravity(dialogGravity)
            if (dimAmount >= 0f) it.setDimAmount(dimAmount)
            if (immersive) {
                val controller = WindowCompat.getInsetsController(it, it.decorView)
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controller.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    override fun onDestroyView() {
        onDialogDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        onDialogDestroy()
        super.onDestroy()
    }
}
