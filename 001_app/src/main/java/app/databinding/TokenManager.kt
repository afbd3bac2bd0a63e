package app.databinding

import android.util.Log
import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The auth token. ConfigLoader fills in the credentials and the signature and sends message 1;
 * the handler then runs refreshToken with the signature as its key. The token is kept here and in
 * AppConfig's store.
 */
object TokenManager {

    /**
     * With SupervisorJob, a failed refresh does not cancel the scope, so later refreshes can still
     * run.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Cleared when the sys-info status turns the device away; then failed requests are not retried. */
    @JvmField
    var retryEnabled = true

    @JvmField
    var initialized = false

    @JvmField
    var token: String? = null

    /** Set while a token request is in flight, so a second one does not start. */
    @JvmField
    var requesting = false

    @JvmField
    var account: String? = null

    @JvmField
    var authKey: String? = null

    @JvmField
    var deviceId: String? = null

    @JvmField
    val saltCodes = intArrayOf(45, 110, 91, 52, 91, 84, 43, 122, 47, 70, 62, 70, 68, 61, 47, 44, 59, 59, 52, 77)

    @JvmField
    var signature: String? = null

    @JvmField
    val lock = java.lang.Object()

    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                // The handler only launches the refresh; the refresh itself runs on the IO pool,
                // not on the main thread.
                scope.launch { refreshToken(signature ?: "") }
            }
        }
    }

    fun getToken(): String? = token

    /**
     * Keeps the token and hands it, with the device's other values, to the player SDK.
     */
    fun saveToken() {
        // The store is written in the background. initSdkParams reads the token from memory first,
        // so it gets the new one anyway.
        AppConfig.configStore.preferences.edit().putString("token", token).apply()
        PathDataUtils.initSdkParams()
    }

    /**
     * Asks again in 30 s, unless retries are off.
     */
    fun scheduleRetry() {
        if (retryEnabled) {
            // Message 1 is the one the handler turns into a refresh, so a retry is a full refresh
            // after 30000 ms.
            handler.sendEmptyMessageDelayed(1, 30_000L)
        }
    }
}

internal fun logD(message: String) {
    // Messages below LogConfig.minLevel are dropped before they reach Logger.
    if (Log.DEBUG >= LogConfig.minLevel) {
        Logger.log(Log.DEBUG, message)
    }
}

internal fun logW(message: String, throwable: Throwable) {
    if (Log.WARN >= LogConfig.minLevel) {
        Logger.log(Log.WARN, message, throwable)
    }
}
