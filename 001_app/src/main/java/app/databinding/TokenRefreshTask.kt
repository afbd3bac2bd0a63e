/*
 * Fetches a token when the network is up, stores and persists it, wakes threads waiting on
 * TokenManager.lock and schedules the next refresh from the expiry. A missing response or any
 * exception schedules a retry, while no connection schedules nothing. The finally block clears
 * TokenManager.requesting on the main dispatcher.
 */
package app.databinding

import com.bridafen.iptv.main.App
import com.bridafen.iptv.token.TokenInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

internal suspend fun refreshToken(reason: String) {
    try {
        val connected = AppNetwork.isNetworkConnected(App.instance)
        if (!connected) return

        val response = AppNetwork.getResponseOrThrowable(AuthTokenInfoLambda(key = reason)) as TokenInfo?
        response?.let {
            val token = it.token
            token?.let {
                synchronized(TokenManager.lock) {
                    // Wakes threads waiting on the lock once a non-null token is set.
                    TokenManager.token = token
                    TokenManager.lock.notifyAll()
                }
            }
            TokenManager.token = token
            TokenManager.saveToken()
            val expire = it.expire
            logD("Tn: ${TokenManager.token}, Ex: $expire")
            expire?.let { e ->
                val delayMs = max((3600L * 2) * 1000, (e - (15L * 60)) * 1000)
                TokenManager.handler.sendEmptyMessageDelayed(1, delayMs)
            }
        } ?: TokenManager.scheduleRetry()
    } catch (e: Throwable) {
        TokenManager.scheduleRetry()
        logW("Tn refresh", e)
    } finally {
        withContext(Dispatchers.Main) {
            TokenManager.requesting = false
        }
    }
}
