package app.databinding

import com.bridafen.iptv.main.App
import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.File
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the API host over one OkHttp client, with an HTTP cache in the app's cache dir for
 * the CACHE_ENABLED mode.
 */
object ApiClient {

    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .cache(Cache(File(App.getInstance().cacheDir, "http"), 10L * 1024 * 1024))
        .addInterceptor(CacheModeInterceptor())
        .build()

    @JvmField
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl((if (UrlConfig.useSSL()) "https://" else "http://") + "api.service.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverters(Gson()))
        .build()
}

/**
 * Reads each response body as JSON into the call's declared response type.
 */
private class GsonConverters(private val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
        Converter<ResponseBody, Any> { body -> body.use { gson.fromJson<Any>(it.charStream(), type) } }
}
