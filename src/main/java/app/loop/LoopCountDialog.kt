/*
 * Shows a dialog where the user picks either no loop count or a count from 2 to 20, then hands the
 * choice to the callback. createContentView inflates one of two layouts and fills the shared view
 * fields, which initView needs before it picks the starting mode and wires the clicks. The mode
 * lives only in the views' selected flags: a selected setButton means set mode, and plus and minus
 * act only then. Confirm sends 0 in no-set mode, otherwise the current count, and closes the
 * dialog.
 */
package app.loop

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapt.BaseDialog
import app.binding.DialogMrdSetLoopTimeBinding
import app.binding.DialogMrdSetLoopTimePadBinding
import callback.ClickHandler
import ui.ext.setOnSafeClickListener
import toast.ToastUtil

/**
 * loopCount is the starting value, and the plus and minus handlers change it in place.
 */
class LoopCountDialog(
    mContext: Context,
    private var loopCount: Int,
    private val confirmCLick: ClickHandler<Int>
) : BaseDialog(mContext) {

    private val context = mContext
    /**
     * initView compares against the literals 2 and 20, which match minCount and maxCount here, so
     * changing the bounds means changing both places.
     */
    private val defaultCount = 2
    private val minCount = 2
    private val maxCount = 20

    /**
     * These fields are assigned only in createContentView, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var noSetButton: View
    private lateinit var setTimeTV: View
    private lateinit var minusBtn: View
    private lateinit var plusBtn: View
    private lateinit var countView: TextView
    private lateinit var setButton: View
    private lateinit var confirmButton: View

    private lateinit var mrdSetLoopTimePadBinding: DialogMrdSetLoopTimePadBinding
    private lateinit var mrdSetLoopTimeBinding: DialogMrdSetLoopTimeBinding

    override fun createContentView(context: Context): View {
        // The pad variant uses its own layout with the same views
        return if (isPad) {
            // The cast requires the dialog's context to be an Activity; any other Context throws
            // ClassCastException.
            mrdSetLoopTimePadBinding = DialogMrdSetLoopTimePadBinding.inflate((context as Activity).layoutInflater)
            noSetButton = mrdSetLoopTimePadBinding.noSetButton
            setTimeTV = mrdSetLoopTimePadBinding.tvLabel
            minusBtn = mrdSetLoopTimePadBinding.btnMinus
            plusBtn = mrdSetLoopTimePadBinding.btnPlus
            countView = mrdSetLoopTimePadBinding.tvCount
            setButton = mrdSetLoopTimePadBinding.setButton
            confirmButton = mrdSetLoopTimePadBinding.tvConfirmChange
            setContentView(mrdSetLoopTimePadBinding.root)
            mrdSetLoopTimePadBinding.root
        } else {
            mrdSetLoopTimeBinding = DialogMrdSetLoopTimeBinding.inflate((context as Activity).layoutInflater)
            noSetButton = mrdSetLoopTimeBinding.noSetButton
            setTimeTV = mrdSetLoopTimeBinding.tvLabel
            minusBtn = mrdSetLoopTimeBinding.btnMinus
            plusBtn = mrdSetLoopTimeBinding.btnPlus
            countView = mrdSetLoopTimeBinding.tvCount
            setButton = mrdSetLoopTimeBinding.setButton
            confirmButton = mrdSetLoopTimeBinding.tvConfirmChange
            setContentView(mrdSetLoopTimeBinding.root)
            mrdSetLoopTimeBinding.root
        }
    }

    override fun initView() {
        super.initView()
        // Counts of 2 or more open in set mode. Plus is lit only below 20; minus only above 2,
        // as set by selectSetMode.
        if (loopCount >= 2) {
            selectSetMode()
            plusBtn.isSelected = loopCount < 20
        } else {
            selectNoSetMode()
            minusBtn.isSelected = false
        }
        // The reset runs after the mode is chosen, so a 0 opens in no-set mode yet shows 2. For
        // example, start at 0, press set, and the count is 2 with minus off (2 > 2 is false) and
        // plus on.
        if (loopCount == 0) loopCount = defaultCount
        countView.text = loopCount.toString()

        noSetButton.setOnSafeClickListener(block = ::onNoSetClicked)
        setButton.setOnSafeClickListener(block = ::onSetClicked)
        minusBtn.setOnSafeClickListener(block = ::onMinusClicked)
        plusBtn.setOnSafeClickListener(block = ::onPlusClicked)
        confirmButton.setOnSafeClickListener(block = ::onConfirmClicked)
    }

    private fun onNoSetClicked(v: View) {
        selectNoSetMode()
    }

    private fun onSetClicked(v: View) {
        selectSetMode()
    }

    /**
     * Clearing the plus and minus flags only dims them; they stop acting because setButton is
     * unselected.
     */
    private fun selectNoSetMode() {
        noSetButton.isSelected = true
        setButton.isSelected = false
        minusBtn.isSelected = false
        plusBtn.isSelected = false
        setTimeTV.isSelected = false
        countView.isSelected = false
    }

    /**
     * For example, loopCount 20 leaves minus lit and plus dark; loopCount 2 does the reverse.
     */
    private fun selectSetMode() {
        noSetButton.isSelected = false
        setButton.isSelected = true
        minusBtn.isSelected = loopCount > minCount
        plusBtn.isSelected = loopCount < maxCount
        setTimeTV.isSelected = true
        countView.isSelected = true
    }

    private fun onMinusClicked(view: View) {
        if (!setButton.isSelected) return
        // At 2 the count stays unchanged and a toast is shown instead.
        if (loopCount > minCount) {
            --loopCount
            countView.text = loopCount.toString()
        } else {
            ToastUtil.toastMsg("循环次数不能小于2次")
        }
        // Both lights are refreshed after each step, so going from 3 to 2 turns minus off and
        // keeps plus on.
        minusBtn.isSelected = loopCount > minCount
        plusBtn.isSelected = loopCount < maxCount
    }

    private fun onPlusClicked(view: View) {
        if (!setButton.isSelected) return
        // At 20 the count stays unchanged and a toast is shown instead.
        if (loopCount < maxCount) {
            ++loopCount
            countView.text = loopCount.toString()
        } else {
            ToastUtil.toastMsg("循环次数不能大于20次")
        }
        plusBtn.isSelected = loopCount < maxCount
        minusBtn.isSelected = loopCount > minCount
    }

    private fun onConfirmClicked(view: View) {
        // 0 means no loop count is set
        confirmCLick.onClick(if (noSetButton.isSelected) 0 else loopCount)
        dismiss()
    }
}
