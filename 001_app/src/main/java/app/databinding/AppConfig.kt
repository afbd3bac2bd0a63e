package app.databinding

import com.bridafen.iptv.main.App

object AppConfig {
    val configStore = PrefsStore(
        "app_config",
        App.getInstance(),
        false
    )

    suspend fun sysTime() {
        runCatching {
            AppNetwork.instance.getResponseOrThrowable(TimeInfoCall())
        }.onSuccess {
            runCatching {
                it.getStime().apply {
                    // A non-positive server time throws here. That and network failures are
                    // swallowed, leaving diff_time unchanged.
                    check(this > 0)
                    configStore.editWithDefaults(DiffTimeEditor(this))
                }
            }
        }
    }
}
