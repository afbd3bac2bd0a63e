/*
 * Suspending request for a TimeResponse from the fixed address literal passed to getTimeInfo,
 * awaited with the "ONLY_NETWORK" keys.
 */
package app.databinding

import com.bridafen.tvcore.module.TimeResponse

class TimeInfoCall() : Producer<TimeResponse> {
    override suspend operator fun invoke(): TimeResponse {
        return PathDataUtils.await(
            AppNetwork.api.getTimeInfo(
                "http://api.time-service.example/time",
                AppNetwork.joinKeys("ONLY_NETWORK")
            )
        )
    }
}
