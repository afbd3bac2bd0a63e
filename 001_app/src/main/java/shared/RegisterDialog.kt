/*
 * Fetches a register key from the server, shows it as a QR image and as text, then polls with that
 * key until the server returns binding info, writes it to the config store and closes. The loop
 * runs in a coroutine that onResume starts when none is active and onPause cancels. A resumed
 * dialog starts again without a key, so it asks the server for a new one. onDismiss hands the
 * close on to dismissListener.
 */
package shared

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import app.databinding.AppConfig
import app.databinding.AppNetwork
import app.databinding.BaseBindingFragment
import app.databinding.DialogDismissListener
import app.databinding.DialogRegisterBinding
import app.databinding.PathDataUtils
import app.databinding.RegisterInfoWriter
import app.databinding.RegisterPollCall
import com.bridafen.iptv.R
import com.dravevel.mvvm.base.BaseViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 注册窗口：asks the server for a register key and shows it as a QR code with its text, then polls
 * the server with the key every 3 s while shown. Once the device is bound to a room, stores hotel,
 * room and authorization (RegisterInfoWriter) and closes.
 */
class RegisterDialog : BaseBindingFragment<BaseViewModel, DialogRegisterBinding>() {

    /**
     * Called from onDismiss after the base dismissal has run; when null, nothing is told.
     */
    @JvmField
    var dismissListener: DialogDismissListener? = null

    /**
     * Handle of the running poll loop: onResume checks it so two loops never run at once, and
     * onPause cancels it.
     */
    private var polling: Job? = null

    init {
        initStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun getLayoutId(): Int = R.layout.dialog_register

    override fun onResume() {
        super.onResume()
        // isActive != true covers a null handle as well as a finished or cancelled job, so after
        // onPause the next onResume launches a fresh loop.
        if (polling?.isActive != true) {
            // MainScope uses the main dispatcher, so register() can set the binding views
            // directly.
            polling = MainScope().launch { register() }
        }
    }

    override fun onPause() {
        super.onPause()
        polling?.cancel()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }

    private suspend fun register() {
        // key stays null until a response carries registerKey; a response without one leaves it
        // null, and the next round asks again after the delay.
        var key: String? = null
        while (true) {
            try {
                if (key == null) {
                    val qr = PathDataUtils.await(AppNetwork.api.getRegisterQr(AppNetwork.joinKeys("ONLY_NETWORK"))).data
                    if (qr?.registerKey != null) {
                        key = qr.registerKey
                        binding.tvRegisterCode.text = key
                        // Without a qrUrl in the response, the key text itself is encoded.
                        binding.ivRegisterQr.setImageBitmap(qrBitmap(qr.qrUrl ?: key))
                    }
                } else {
                    val response = AppNetwork.getResponseOrThrowable(RegisterPollCall(key))
                    val info = response.data
                    // A failed or empty poll keeps the same key and tries again after 3 s.
                    if (response.isSuccess && info != null) {
                        AppConfig.configStore.editWith(true, RegisterInfoWriter(info))
                        closeDialog()
                        // Returning ends the loop, so no polls run after the info is stored.
                        return
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancel() from onPause ends the loop instead of being logged and
                // retried.
                throw e
            } catch (e: Throwable) {
                // Any other failure is logged, and the loop goes on after the delay with the key
                // it has.
                Log.w("RegisterDialog", "register", e)
            }
            delay(3000)
        }
    }

    private fun qrBitmap(content: String, size: Int = 360): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
        // Index it maps to column it % size and row it / size, in the row-major order createBitmap
        // reads: with size 360, index 361 is column 1, row 1. A set bit gives a black pixel and a
        // clear bit gives white.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
