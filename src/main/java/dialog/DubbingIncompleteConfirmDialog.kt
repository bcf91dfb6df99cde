package dialog

import android.view.View
import android.widget.TextView
import app.adapt.BaseDialog2
import com.saas.phonics.leap.R

/**
 * Asked before the dubbing is merged while sentences are still unrecorded: continue dubbing, or
 * merge what there is. Shows the number of sentences left, on the early-finish confirm layout.
 */
class DubbingIncompleteConfirmDialog : BaseDialog2() {
    private var incompleteCount = 0
    private var continueListener: (() -> Unit)? = null
    private var confirmListener: (() -> Unit)? = null

    override fun getDialogTag(): String = "DubbingIncompleteConfirmDialog"

    override fun getLayoutId(): Int =
        if (isPad()) R.layout.dialog_song_record_pre_finish_pad else R.layout.dialog_song_record_pre_finish

    override fun onDialogCreated(savedInstanceState: android.os.Bundle?) {
        super.onDialogCreated(savedInstanceState)
        setDialogWidth(-2)
        setDialogHeight(-2)
    }

    override fun bindViews(rootView: View) {
        super.bindViews(rootView)
        val cancel = rootView.findViewById<TextView>(R.id.tv_cancel_switch)
        val confirm = rootView.findViewById<TextView>(R.id.tv_confirm_switch)
        cancel.text = "继续配音"
        confirm.text = "还有${incompleteCount}句未录，直接合成"
        cancel.setOnClickListener {
            val listener = continueListener
            dismiss()
            listener?.invoke()
        }
        confirm.setOnClickListener {
            val listener = confirmListener
            dismiss()
            listener?.invoke()
        }
    }

    fun setIncompleteCount(count: Int): DubbingIncompleteConfirmDialog {
        incompleteCount = count
        return this
    }

    fun setOnContinueListener(listener: () -> Unit): DubbingIncompleteConfirmDialog {
        continueListener = listener
        return this
    }

    fun setOnConfirmListener(listener: () -> Unit): DubbingIncompleteConfirmDialog {
        confirmListener = listener
        return this
    }
}
