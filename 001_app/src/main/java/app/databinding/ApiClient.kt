package app.databinding

import com.bridafen.iptv.main.App
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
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
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

