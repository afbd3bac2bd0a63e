package app.databinding

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * Applies the words of the cache-mode header that AppNetwork.joinKeys builds: ONLY_NETWORK never
 * answers from a cache, CACHE_ENABLED leaves a failure to AppNetwork's own cached copy, and ENCRYPTION
 * means the body comes as AES hex (AesCipherUtil) and is handed on decrypted. The header itself
 * never leaves; the device headers of HeaderProvider go with every request.
 */
class CacheModeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // No header means no words, so the request goes unchanged apart from the device headers.
        val words = request.header(HEADER)?.split("-") ?: emptyList()
        val builder = request.newBuilder().removeHeader(HEADER)
        // header() replaces any value of the same name already on the request.
        HeaderProvider.getHeaders().forEach { (name, value) -> builder.header(name, value) }
        // FORCE_NETWORK skips OkHttp's cache for this call.
        if ("ONLY_NETWORK" in words) builder.cacheControl(CacheControl.FORCE_NETWORK)
        val sent = builder.build()
        val response = chain.proceed(sent)
        // Failed responses pass through unread and are not decrypted.
        if ("ENCRYPTION" !in words || !response.isSuccessful) return response
        val plain = AesCipherUtil.decryptAes("", response.body!!.string())
            ?: throw IOException("undecryptable body: " + request.url)
        // Rebuilt with the plain body, since string() has consumed the original.
        return response.newBuilder().body(plain.toResponseBody("application/json".toMediaType())).build()
    }

    companion object {
        const val HEADER = "Cache-Mode"
    }
}
