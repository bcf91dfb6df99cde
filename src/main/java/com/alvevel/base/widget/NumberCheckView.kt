/*
 * Shows three randomly chosen target numerals and asks the user to tap the matching digits on a
 * 1–9 keypad. Taps build up in entered and are echoed into inputRow; the third tap compares them
 * with answer and reports through callback, and a wrong guess also vibrates and clears the input
 * after 300 ms. Each input cell carries a CoroutineTextWatcher that reads the scope field, which
 * onAttachedToWindow rebuilds and onDetachedFromWindow cancels. generateAnswer draws a new target
 * and leaves typed input as it is.
 */
package com.alvevel.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import app.resids.ColorIds
import app.resids.DefaultRes
import app.resids.LayoutIds
import app.resids.ViewIds
import app.util4.DeviceUtils
import viewutil.ViewUtils

/**
 * 数字校验视图：随机生成三位答案，通过键盘输入三位数字后进行校验。
 */
class NumberCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Indexed by answer values 0–8, so value 0 shows the first numeral and is matched by key 1.
     */
    private val digits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九")
    /**
     * Holds three values in 0..8, one per cell of numberRow; a key digit d matches value d - 1.
     */
    private val answer = ArrayList<Int>()
    var callback: ((Boolean) -> Unit)? = null

    private var wide: Boolean
    private val numberRow: LinearLayout
    private val inputRow: LinearLayout
    private val keypad: FlexboxLayout

    /**
     * Created when the view is built, so watchers bound in init have a scope before the first
     * attach; onAttachedToWindow keeps it while it is still active.
     */
    private var job: Job? = SupervisorJob()
    private var scope: CoroutineScope? = CoroutineScope(job!! + Dispatchers.Main)

    init {
        orientation = VERTICAL
        wide = DeviceUtils.isTablet(context)
        // Tablets get a separate layout and larger sizes throughout; both layouts must contain
        // numberRow, inputRow and keypad.
        View.inflate(context, if (wide) LayoutIds.numberCheckWide else LayoutIds.numberCheck, this)
        numberRow = findViewById(ViewIds.numberRow)
        inputRow = findViewById(ViewIds.inputRow)
        keypad = findViewById(ViewIds.keypad)

        // 随机生成数字答案（0-8）
        for (i in 0 until 3) {
            // nextInt(9) yields 0..8, which lines up with keys 1..9 after the minus-one in
            // isAnswerCorrect.
            answer.add(Random().nextInt(9))
        }

        val size = ViewUtils.dp(this, if (wide) 25 else 18)
        val margin = ViewUtils.dp(this, if (wide) 19 else 15)

        // 初始化数字显示行（含外边距）
        for (i in 0 until 3) {
            // The cells must exist before setCellText runs, because it looks them up by child
            // index.
            numberRow.addView(
                ViewUtils.textView(
                    this,
                    if (wide) 24 else 17,
                    layoutParams = ViewUtils.marginParams(size, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        // 仅前两个设置右边距
                        if (i < 2) {
                            rightMargin = margin
                        }
                    },
                )
            )
        }

        // 设置数字文本
        for (i in 0 until 3) {
            setCellText(numberRow, i, digits[answer[i]])
        }

        // 初始化输入显示行（含外边距）
        for (i in 0 until 3) {
            inputRow.addView(createDigitView().apply {
                includeFontPadding = false
                val background = ViewUtils.drawable(this, DefaultRes.inputCellBackground)
                setBackground(background)
                gravity = Gravity.CENTER

                // The provider lambda reads the scope field on each text change, so it uses the
                // scope rebuilt in onAttachedToWindow rather than the one present now.
                TextWatcherUtilsKt.bindTextWatcher(this, { scope }, Dispatchers.Main) { watcher: Any? ->
                    bindBackgroundOnTextChange(this@apply, background, watcher as CoroutineTextWatcher)
                }

                ViewUtils.textColor(this, ColorIds.firstColorId)
                ViewUtils.textSize(this, if (wide) 24 else 17)

                // The third cell keeps the params createDigitView supplied, resized here; the
                // first two then get new margin params with the same size plus the right gap.
                layoutParams.width = size
                layoutParams.height = size
                if (i < 2) {
                    layoutParams = ViewUtils.marginParams(size, size).apply {
                        rightMargin = margin
                    }
                }
            })
        }

        // 初始化键盘按钮
        for (i in 0 until 9) {
            (keypad.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = ViewUtils.dp(
                    keypad,
                    if (wide) 12 else 8
                )
                bottomMargin = ViewUtils.dp(keypad, if (wide) 12 else 8)
                leftMargin = ViewUtils.dp(keypad, if (wide) 30 else 20)
                rightMargin = ViewUtils.dp(keypad, if (wide) 30 else 20)
            }

            // Loop index i runs 0..8 while keys show 1..9; digit is what onKeyClick passes on and
            // what isAnswerCorrect lowers by one.
            val digit = i + 1
            val previewView = RelativeLayout(context)
            val key = digit.toString()

            previewView.addView(createDigitView().apply {
                val colorId = ColorIds.firstColorId
                background = ViewUtils.selector(this,
                    GradientBackground(ContextCompat.getColor(context, colorId),
                        ViewUtils.dp(this, if (wide) 18 else 12)),
                    GradientBackground(ContextCompat.getColor(context, colorId),
                        ViewUtils.dp(this, if (wide) 18 else 12)),
                    )
                text = key
                setOnClickListener {
                    onKeyClick(digit, it)
                }
                layoutParams = ViewUtils.relativeParams(height = ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            })
            keypad.addView(previewView, FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Three keys at 26.6% plus two spacers at 10% come to 99.8% of the line width for
                // each group of three.
                flexBasisPercent = 0.266f
                topMargin = ViewUtils.dp(
                    keypad,
                    if (wide) 18 else 10
                )
                height = ViewUtils.dp(
                    keypad,
                    if (wide) 62 else 40
                )
            })


            // i % 3 is 0 or 1 for the first two keys of each group, so spacers follow keys 1, 2,
            // 4, 5, 7 and 8 but not 3, 6 or 9.
            if (i % 3 < 2) {
                keypad.addView(Space(context), FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    flexBasisPercent = 0.1f
                    height = ViewUtils.dp(keypad, 1)
                })
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 如果作用域已创建，且处于有效状态，直接返回
        if (job?.isActive == true) return

        // 新建作用域
        job = SupervisorJob()
        scope = CoroutineScope(job!! + Dispatchers.Main)
    }

    override fun onDetachedFromWindow() {
        // 取消作用域
        job?.cancel()
        // A null job makes the next attach build a new job and scope; until then the scope field
        // still points at the cancelled scope.
        job = null
        super.onDetachedFromWindow()
    }

    // 文本不为空时去掉背景、展示文本；为空时展示背景。
    private fun bindBackgroundOnTextChange(
        view: TextView,
        backgroundDrawable: Drawable?,
        watcher: CoroutineTextWatcher
    ) {
        // Only the text argument is used: typing a digit removes the cell background, and clearing
        // the cell restores the same drawable created in init.
        watcher.setOnChangedListener { text, _, _, _ ->
            view.background = if (!text.isNullOrEmpty()) null else backgroundDrawable
        }
    }

    // 只清除输入行的文本显示。
    private fun clearInputs() {
        // Clears every TextView child of inputRow; entered is emptied separately in resetEntries.
        for (i in 0 until inputRow.childCount) {
            inputRow.getChildAt(i).let { it as? TextView }
                ?.let { it.text = "" }
        }
    }

    private val entered = ArrayList<Int>()
    private fun onDigitEntered(i: Int) {
        // Digits are appended in tap order, and a verdict is given only when the count reaches
        // exactly three.
        entered += i
        if (entered.size == 3) {
            if (isAnswerCorrect()) {
                // 答案正确，完成输入
                callback?.invoke(true)
            } else {
                // 显示错误提示
                showWrongFeedback()
                // 通知回调答案错误
                callback?.invoke(false)
            }
        }
    }

    private fun showWrongFeedback() {
        // 延迟重置输入
        inputRow.postDelayed({resetEntries()}, 300)
        // 触发震动反馈
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Pattern {0, 500} means no delay, then 500 ms of vibration; a repeat index of -1 plays it
        // once.
        vibrator.vibrate(longArrayOf(0, 500), -1)
    }

    /**
     * 验证输入是否正确
     */
    private fun isAnswerCorrect(): Boolean {
        // 检查是否完成三位数输入
        if (entered.size != 3) return false

        // 将输入与答案比较
        entered.forEachIndexed { index, digit ->
            if (answer[index] != digit - 1) {
                // Stops at the first mismatch: for answer [2, 0, 8], the taps 3, 1, 9 give 2, 0, 8
                // and reach true, while 3, 2, 9 fail at index 1.
                return false
            }
        }

        return true
    }



    private fun createDigitView(): TextView {
        // Shared base for input cells and keypad keys, with the text size chosen for the current
        // layout.
        return ViewUtils.textView(this, if (wide) 24 else 17,
            ColorIds.secondColorId)
    }

    /**
     * 设置指定位置单元格的文本
     */
    private fun setCellText(layout: LinearLayout, index: Int, text: String) {
        // Indices of 3 or more are skipped, as are children that are missing or are not TextViews.
        if (index < 3) {
            layout.getChildAt(index)?.let { it as? TextView }?.let {
                it.text = text
            }
        }
    }

    /**
     * Only answer and numberRow change here; entered digits and input cells are left as they are.
     */
    fun generateAnswer() {
        answer.clear()
        for (i in 0 until 3) {
            answer.add(Random().nextInt(9))
        }

        for (i in 0 until 3) {
            setCellText(numberRow, i, digits[answer[i]])
        }
    }

    // 处理数字输入
    private fun onKeyClick(
        digit: Int,
        view: View
    ) {
        // onDigitEntered runs first, so entered.size - 1 is this tap's cell: the first tap writes
        // cell 0, and the third writes cell 2 after the verdict has already been sent.
        onDigitEntered(digit)
        // 设置当前单元格文本
        setCellText(inputRow, entered.size - 1, digit.toString())
    }

    // 清空已输入的数字和输入行
    private fun resetEntries() {
        // 重置所有单元格
        for (i in 0 until 3) {
            // Emptying entered makes the next tap write cell 0 again and start a fresh three-digit
            // guess.
            entered.clear()
            clearInputs()
        }
    }
}
