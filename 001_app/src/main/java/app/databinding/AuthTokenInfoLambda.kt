/*
 * Requests an auth token for the given key from the network only, returning the response data,
 * possibly null.
 */
package app.databinding

import com.bridafen.iptv.token.TokenInfo
import retrofit2.await

class AuthTokenInfoLambda(
    private val key: String
) : Producer<TokenInfo?> {
    override suspend fun invoke(): TokenInfo? {
        return AppNetwork.api.getAuthToken(key, "ONLY_NETWORK").await().data
    }
}
