/*
 * Builds one shared OkHttp client, with a 10 s connect timeout, a 15 s read timeout and the
 * cache-mode interceptor. Over that client it builds one Retrofit with Gson conversion.
 */
package app.databinding

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit for the API host over one OkHttp client.
 */
object ApiClient {

    @JvmField
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .addInterceptor(CacheModeInterceptor())
        .build()

    /**
     * The scheme is chosen once, when the object first initialises, from UrlConfig.useSSL().
     */
    @JvmField
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl((if (UrlConfig.useSSL()) "https://" else "http://") + "api.service.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}

