/*
 * Suspending request that asks for the registration polling result of registerKey, with keys
 * joined from "ONLY_NETWORK".
 */
package app.databinding

import com.bridafen.iptv.register.RegisterPollingResponse

/**
 * 轮询注册结果接口请求
 */
class RegisterPollCall(private val registerKey: String) : Producer<RegisterPollingResponse> {

    override suspend operator fun invoke(): RegisterPollingResponse {
        return PathDataUtils.await(
            AppNetwork.api.pollingRegister(
                registerKey,
                AppNetwork.joinKeys("ONLY_NETWORK")
            )
        )
    }

}
