package com.alvevel.yueduying.dubbing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The record button: a text button that, while a sentence records, draws a ring around itself
 * whose arc shrinks with the time left (countdownProgress 1 = full ring, 0 = none).
 */
class CountdownRingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeCap = Paint.Cap.ROUND
    }
    private val bounds = RectF()
    private var ringWidth = 0

    var countdownProgress = 0f
        set(value) {
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    fun showRing(widthPx: Int) {
        ringWidth = widthPx
        ringPaint.strokeWidth = widthPx.toFloat()
        invalidate()
    }

    fun clearRing() {
        ringWidth = 0
        countdownProgress = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (ringWidth <= 0 || countdownProgress <= 0f) return
        val half = ringWidth / 2f
        bounds.set(half, half, width - half, height - half)
        canvas.drawArc(bounds, -90f, 360f * countdownProgress, false, ringPaint)
    }
}
