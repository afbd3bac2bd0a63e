/*
 * Suspending request for a SynInfoResponse, awaited through PathDataUtils with the "ONLY_NETWORK"
 * keys.
 */
package app.databinding

import com.bridafen.iptv.SynInfoResponse

class SynInfoCall() : Producer<SynInfoResponse> {
    override suspend operator fun invoke(): SynInfoResponse {
        return PathDataUtils.await(
            AppNetwork.api.getSynInfo(AppNetwork.joinKeys("ONLY_NETWORK"))
        )
    }
}
