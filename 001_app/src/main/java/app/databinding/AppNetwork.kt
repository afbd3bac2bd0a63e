/*
 * Fetches the channel list through the Retrofit service and keeps the last successful response as
 * JSON in a cache file, keyed by "self_channels". fetchChannels writes through
 * cacheEncryptedResponse on success and, when caching is allowed, reads through loadCachedResponse
 * if the request fails. loadCachedChannels reads the same file without making a request. Errors
 * are logged at warning level, then either rethrown or attached to the cached copy.
 */
package app.databinding

import android.util.Log
import android.content.Context
import com.efs.sdk.base.core.util.NetworkUtil
import com.google.gson.Gson
import com.bridafen.iptv.channel.ChannelsResponse
import com.bridafen.iptv.net.BaseResponse
import retrofit2.await

object AppNetwork {

    @JvmField
    val api = ApiClient.retrofit.create(ApiService::class.java)

    suspend fun fetchChannels(shouldCache: Boolean): ChannelsResponse {
        val key = "self_channels"
        return try {
            // With shouldCache true this sends "CACHE_ENABLED-ENCRYPTION", and with false it sends
            // "ONLY_NETWORK-ENCRYPTION".
            val cacheKey = joinKeys(if (shouldCache) "CACHE_ENABLED" else "ONLY_NETWORK", "ENCRYPTION")
            val response = api.getChannels(cacheKey).await()
            // Only a successful response with non-null data overwrites the cache file.
            if (response.isSuccess && response.data != null) {
                cacheEncryptedResponse(key, response)
                response
            } else if (response.isSuccess || !shouldCache) {
                response
            } else {
                // A failed request falls back to the cached copy, carrying the server's error.
                val cached = loadCachedResponse(key, ChannelsResponse::class.java)
                if (cached != null) {
                    cached.exception = ApiException(response.code, response.msg)
                    cached
                } else {
                    response
                }
            }
        } catch (throwable: Throwable) {
            logWarning(throwable)
            // With caching off, errors propagate as is; otherwise the original throwable is
            // rethrown only if no cached copy can be loaded.
            if (!shouldCache) {
                throw throwable
            }
            val cached = loadCachedResponse(key, ChannelsResponse::class.java) ?: throw throwable
            cached.exception = ExceptionMapper.toApiException(throwable)
            cached
        }
    }

    fun loadCachedChannels(): ChannelsResponse? {
        val key = "self_channels"
        return loadCachedResponse(key, ChannelsResponse::class.java)
    }

    fun isNetworkConnected(context: Context): Boolean = NetworkUtil.isConnected(context)

    suspend fun <T> getResponseOrThrowable(block: suspend () -> T): T {
        try {
            return block()
        } catch (throwable: Throwable) {
            logWarning(throwable)
            throw throwable
        }
    }

    private fun <T : BaseResponse<*>> cacheEncryptedResponse(key: String, response: T) {
        val file = FileUtil.getEncryptedCacheFile(key)
        val json = Gson().toJson(response)
        // Write failures are swallowed here, so a caching problem never fails the fetch itself.
        runCatching {
            if (!json.isBlank()) {
                if (!file.exists()) {
                    file.createNewFile()
                }
                file.writeText(json)
            }
        }
    }

    private fun <T : BaseResponse<*>> loadCachedResponse(key: String, clazz: Class<T>): T? {
        val file = FileUtil.getEncryptedCacheFile(key)
        // A missing file, a read failure or blank content all yield null.
        val json = runCatching {
            if (file.exists()) file.readText() else ""
        }.getOrElse { "" }
        if (json.isBlank()) return null
        return Gson().fromJson(json, clazz)
    }

    /**
     * Hyphens go only between keys once something has been added: ("A", "B") gives "A-B", while
     * ("", "B") gives "B".
     */
    fun joinKeys(vararg keys: String): String {
        var value = ""
        keys.forEach { key ->
            if (value.isNotBlank()) value += "-"
            value += key
        }
        return value
    }

    // Priority 5 is the warning level.
    private fun logWarning(throwable: Throwable) {
        // Nothing is logged when the configured minimum level is above WARN.
        if (Log.WARN >= LogConfig.minLevel) {
            val tag = "Network-Service"
            val message = throwable.message ?: ""
            Logger.log(Log.WARN, if (tag.isNotBlank()) "$tag: $message" else message, throwable)
        }
    }
}
