package app.databinding

import android.content.Context
import android.widget.Toast
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import retrofit2.Call
import retrofit2.await
import shared.CommandChannel

object PathDataUtils {

    /** The player SDK (HelperAgent), called by method name; null when it could not be loaded. */
    @JvmField
    var sdk: SdkInvoker? = null

    /** The same SDK, for commands such as "shutDown". */
    @JvmField
    var commandChannel: CommandChannel? = null

    @JvmStatic
    fun startPlay(id: String, urls: List<String>?) {
        // Does nothing while the SDK is not loaded; urls may be null.
        sdk?.invoke("playLiveChannel", id, urls)
    }

    /**
     * Hands the registered device's values to the SDK under the names its RequestParams reads.
     */
    @JvmStatic
    fun initSdkParams() {
        val session = PlayerSession.instance
        // The token in memory comes first, then the stored one; with neither, an empty string is
        // sent.
        val token = TokenManager.token ?: AppConfig.configStore.preferences.getString("token", null) ?: ""
        // hc and rc repeat hotelCode and roomCode under their short names.
        sdk?.invoke(
            "initParams", mapOf(
                "hotelCode" to session.getHotelCode(), "roomCode" to session.getRoomCode(),
                "authorization" to session.getAuthKey(), "hc" to session.getHotelCode(),
                "rc" to session.getRoomCode(), "token" to token, "uuid" to session.getDeviceId()
            )
        )
    }

    suspend fun <T : Any> await(call: Call<T>): T = call.await()

    @JvmStatic
    fun showToast(context: Context, resId: Int, duration: Int) {
        Toast.makeText(context, resId, duration).show()
    }

    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }

    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        // Only an IOException from close is swallowed; any other exception still propagates.
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** Lowercase, two digits a byte. */
    @JvmStatic
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
