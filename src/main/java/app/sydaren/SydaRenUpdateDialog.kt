/*
 * Update dialog that the user cannot cancel and that shows download progress. createContentView
 * inflates the binding and sets it as content, and initView needs that binding. initView shows a
 * close button only when the host is a SydaRenWebActivity; that button cancels the ApkDownloader
 * download and dismisses the dialog. updateProgress writes the percentage into the label and the
 * bar.
 */
package app.sydaren

import app.adapt.BaseDialog
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import com.alvevel.base.ui.web.SydaRenWebActivity
import databinding.UpdateDialogBinding
import app.update.ApkDownloader

class SydaRenUpdateDialog(private val activity: Activity) : BaseDialog(activity) {
    /**
     * Set in createContentView; initView and updateProgress need that to have run first.
     */
    private lateinit var binding: UpdateDialogBinding

    override fun initView() {
        super.initView()
        if (activity is SydaRenWebActivity) {
            with(binding) {
                this.btnClose.visibility = View.VISIBLE
                this.btnClose.setOnClickListener {
                    ApkDownloader.getInstance().cancelDownload()
                    this@SydaRenUpdateDialog.dismiss()
                }
            }
        }
    }

    override fun createContentView(context: Context): View {
        // With cancel disabled, back and outside touches do not close the dialog.
        setCancelable(false)
        binding = UpdateDialogBinding.inflate((context as Activity).layoutInflater)
        setContentView(binding.root)
        return binding.root
    }

    override fun setWindowAttributes(attributes: WindowManager.LayoutParams) {
        super.setWindowAttributes(attributes)
        // The dialog is as wide as its content, whatever width the base class set.
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 更新下载进度
     */
    fun updateProgress(progress: Int) {
        with(binding){
            // The value is used as given, so 45 shows "45%" in the text and sets the bar's
            // progress to 45.
            this.tvProgress.text = "正在为您下载更新包 $progress%"
            this.progressBar.progress = progress
        }
    }
}
