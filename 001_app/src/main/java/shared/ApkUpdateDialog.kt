package shared

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.content.FileProvider
import app.databinding.BaseBindingFragment
import app.databinding.DialogUpdateBinding
import app.databinding.DownloadCallback
import app.databinding.UpdateManager
import com.bridafen.iptv.R
import com.bridafen.iptv.update.ApkUpdateInfo
import com.dravevel.mvvm.base.BaseViewModel
import java.io.File

/**
 * 升级窗口：shows the offered version and its notes; OK/ENTER hands the downloaded APK to the package
 * installer. A forced update cannot be closed with BACK; a silent one goes to the installer at once.
 */
class ApkUpdateDialog(private val info: ApkUpdateInfo) :
    BaseBindingFragment<BaseViewModel, DialogUpdateBinding>() {

    /** The APK is being fetched again; confirm waits for it. */
    private var downloading = false

    init {
        initStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
        // A forced update cannot be closed with BACK; any other offer can.
        isCancelable = !info.isForceUpdate
    }

    override fun getLayoutId(): Int = R.layout.dialog_update

    override fun onViewReady(savedInstanceState: Bundle?) {
        binding.tvVersion.text = info.versionName
        binding.tvMessage.text = info.getMessage()
        // A silent update goes to the installer without waiting for a key.
        if (info.updateType == ApkUpdateInfo.TYPE_SILENT) install()
    }

    override fun onDispatchKey(event: KeyEvent): Boolean {
        val confirm = event.keyCode == KeyEvent.KEYCODE_DPAD_CENTER || event.keyCode == KeyEvent.KEYCODE_ENTER
        // Acting on key up only means one press installs once; while a download runs, confirm
        // starts no second one.
        if (confirm && event.action == KeyEvent.ACTION_UP && !downloading) install()
        // Confirm keys are consumed on both down and up; other keys pass on.
        return confirm
    }

    /**
     * A file removed since the check (old update files are cleaned up) is fetched again first,
     * with its progress shown.
     */
    private fun install() {
        val apk = info.apkFileFile
        // A file still on disk is installed at once, without a download.
        if (apk != null && apk.isFile) {
            startInstaller(apk)
            return
        }
        downloading = true
        binding.pbProgress.visibility = View.VISIBLE
        UpdateManager.download(requireContext().applicationContext, info, object : DownloadCallback {
            override fun onProgress(percent: Int) {
                binding.pbProgress.progress = percent
            }

            override fun onSuccess(file: File) {
                // Kept on info so a later confirm reuses this file instead of downloading again.
                info.apkFileFile = file
                downloading = false
                binding.pbProgress.visibility = View.GONE
                startInstaller(file)
            }

            // After a failure the bar hides and the next confirm starts a fresh download.
            override fun onFailure(throwable: Throwable?) {
                downloading = false
                binding.pbProgress.visibility = View.GONE
            }
        })
    }

    private fun startInstaller(apk: File) {
        // Once the dialog is detached there is no context to start the installer with.
        val context = context ?: return
        // From Android N a file URI may not be handed to another app, so the APK goes through this
        // app's FileProvider authority.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        } else {
            Uri.fromFile(apk)
        }
        // The read grant lets the installer open the content URI.
        context.startActivity(
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
        // A forced update keeps the dialog up after the installer starts.
        if (!info.isForceUpdate) closeDialog()
    }
}
