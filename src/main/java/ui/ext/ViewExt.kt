@file:JvmName("ViewExtKt")

package ui.ext

import android.os.SystemClock
import android.view.View

/**
 * Click listener that drops taps coming within interval ms of the last one handled, so a double
 * tap does not open a screen twice.
 */
@JvmOverloads
fun View.setOnSafeClickListener(interval: Long = 500L, block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= interval) {
            lastClick = now
            block(it)
        }
    }
}

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/** Shows a gone or invisible view and hides a visible one. */
fun View.toggleVisibility() {
    visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
}
