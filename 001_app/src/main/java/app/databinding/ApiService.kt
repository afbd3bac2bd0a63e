/*
 * Declares the GET endpoints for channels, device sync, time, the registration QR code,
 * registration polling and the auth token. Each endpoint returns a Call that has not yet been run.
 */
package app.databinding

import com.bridafen.iptv.SynInfoResponse
import com.bridafen.iptv.channel.ChannelsResponse
import com.bridafen.iptv.register.RegisterPollingResponse
import com.bridafen.iptv.register.RegisterQrResponse
import com.bridafen.iptv.token.AuthTokenResponse
import com.bridafen.tvcore.module.TimeResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The API calls. Each takes the cache-mode header value AppNetwork.joinKeys builds, which
 * CacheModeInterceptor reads and removes before the request leaves.
 */
interface ApiService {

    @GET("api/iptvChannel/list")
    fun getChannels(@Header(CacheModeInterceptor.HEADER) cacheMode: String): Call<ChannelsResponse>

    @GET("api/iptvDevice/synInfo")
    fun getSynInfo(@Header(CacheModeInterceptor.HEADER) cacheMode: String): Call<SynInfoResponse>

    /**
     * This call has no fixed path: the caller's url is resolved by Retrofit against the base URL.
     */
    @GET
    fun getTimeInfo(@Url url: String, @Header(CacheModeInterceptor.HEADER) cacheMode: String): Call<TimeResponse>

    @GET("api/iptvRegister/qrcode")
    fun getRegisterQr(@Header(CacheModeInterceptor.HEADER) cacheMode: String): Call<RegisterQrResponse>

    /**
     * The key goes out as the registerKey query parameter.
     */
    @GET("api/iptvRegister/polling")
    fun pollingRegister(
        @Query("registerKey") registerKey: String,
        @Header(CacheModeInterceptor.HEADER) cacheMode: String
    ): Call<RegisterPollingResponse>

    /**
     * The key goes out as the query parameter named key.
     */
    @GET("api/iptvToken/get")
    fun getAuthToken(@Query("key") key: String, @Header(CacheModeInterceptor.HEADER) cacheMode: String): Call<AuthTokenResponse>
}
