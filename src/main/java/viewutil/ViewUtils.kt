package viewutil

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * Small view builders for views made in code (the parent gate's number cells and keypad).
 */
object ViewUtils {

    /** dp to px in the view's display */
    fun dp(view: View, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), view.resources.displayMetrics).toInt()

    /** A centred TextView of sizeSp, in the colour of colorId when given, with wrap-content params unless others are given. */
    fun textView(
        parent: View,
        sizeSp: Int,
        colorId: Int = 0,
        layoutParams: ViewGroup.LayoutParams? = null,
    ): TextView = TextView(parent.context).apply {
        textSize(this, sizeSp)
        if (colorId != 0) {
            textColor(this, colorId)
        }
        gravity = android.view.Gravity.CENTER
        this.layoutParams = layoutParams
            ?: marginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun marginParams(width: Int, height: Int): ViewGroup.MarginLayoutParams =
        ViewGroup.MarginLayoutParams(width, height)

    fun relativeParams(
        width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
        height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    ): RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(width, height)

    fun drawable(view: View, resId: Int): Drawable? = ContextCompat.getDrawable(view.context, resId)

    fun textColor(view: TextView, colorId: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorId))
    }

    fun textSize(view: TextView, sizeSp: Int) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
    }

    /** pressed state first, then the normal one */
    fun selector(view: View, pressed: Drawable, normal: Drawable): StateListDrawable =
        StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), pressed)
            addState(intArrayOf(), normal)
        }
}
