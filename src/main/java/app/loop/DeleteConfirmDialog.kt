/*
 * Shows a confirmation dialog for deleting either one lecture or the whole play list, and runs the
 * caller's callback only when the confirm button is tapped. createContentView inflates a pad or
 * phone layout depending on isPad and stores its title, confirm and cancel views in shared
 * lateinit fields. initView then sets the texts for the mode and registers this dialog as the
 * click listener for both buttons.
 */
package app.loop

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import app.adapt.BaseDialog
import app.binding.DeletePlayListDialogBinding
import app.binding.DeletePlayListDialogBinding2
import com.saas.phonics.leap.R

/**
 * A mode of 1 selects the single-lecture wording, and any other value selects the delete-all
 * wording. confirmDelete runs once per confirm tap, before the dialog is dismissed.
 */
class DeleteConfirmDialog(
    private val mContext: Context,
    private val mode: Int,
    private val confirmDelete: () -> Unit
) : BaseDialog(mContext), View.OnClickListener {

    companion object

    /**
     * Only one of the two bindings is ever initialised, depending on isPad, so reading the other
     * one would throw.
     */
    private lateinit var mrdDlgDeletePlayListPadBinding: DeletePlayListDialogBinding2
    private lateinit var mrdDlgDeletePlayListBinding: DeletePlayListDialogBinding

    private lateinit var dialogTitle: TextView
    private lateinit var cancelBtn: TextView
    private lateinit var deleteAll: TextView

    /**
     * The lateinit views are assigned in createContentView, so this must run after it.
     */
    override fun initView() {
        super.initView()
        updateTexts()
        deleteAll.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
    }

    // Mode 1 confirms deleting a single lecture; otherwise the whole play list is cleared.
    private fun updateTexts() {
        if (mode == 1) {
            dialogTitle.text = context.getText(R.string.mrd_confirm_delete_lecture)
            deleteAll.text = context.getText(com.obvalia.fishpay.R.string.confirm)
        } else {
            dialogTitle.text = context.getText(R.string.mrd_delete_all_play_list)
            deleteAll.text = context.getText(R.string.mrd_delete_all)
        }
    }

    override fun createContentView(context: Context): View {
        return if (isPad) {
            mrdDlgDeletePlayListPadBinding = DeletePlayListDialogBinding2.inflate((context as Activity).layoutInflater)
            deleteAll = mrdDlgDeletePlayListPadBinding.tvConfirmDelete
            cancelBtn = mrdDlgDeletePlayListPadBinding.tvCancelDelete
            dialogTitle = mrdDlgDeletePlayListPadBinding.tvDeleteTips
            setContentView(mrdDlgDeletePlayListPadBinding.root)
            mrdDlgDeletePlayListPadBinding.root
        } else {
            mrdDlgDeletePlayListBinding = DeletePlayListDialogBinding.inflate((context as Activity).layoutInflater)
            deleteAll = mrdDlgDeletePlayListBinding.tvConfirmDelete
            cancelBtn = mrdDlgDeletePlayListBinding.tvCancelDelete
            dialogTitle = mrdDlgDeletePlayListBinding.tvDeleteTips
            setContentView(mrdDlgDeletePlayListBinding.root)
            mrdDlgDeletePlayListBinding.root
        }
    }

    /**
     * Confirm runs the callback first and then dismisses the dialog, and clicks on any other view
     * are ignored.
     */
    override fun onClick(view: View?) {
        if (view == deleteAll) {
            confirmDelete.invoke()
            dismiss()
        } else if (view == cancelBtn) {
            dismiss()
        }
    }
}
