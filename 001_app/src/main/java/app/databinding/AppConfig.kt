package app.databinding

import com.bridafen.iptv.main.App

object AppConfig {
    /**
     * Preferences file named app_config; the false flag's meaning is not shown here.
     */
    val configStore = PrefsStore(
        "app_config",
        App.getInstance(),
        false
    )

    /**
     * Stores server time minus local time; network or parse failures are swallowed, so the old
     * offset stays.
     */
    suspend fun sysTime() {
        runCatching {
            AppNetwork.getResponseOrThrowable(TimeInfoCall())
        }.onSuccess {
            runCatching {
                it.stime.apply {
                    // A non-positive stime throws inside the inner runCatching, so nothing is
                    // written.
                    check(this > 0)
                    PrefsStore.`editWithDefaults$default`(configStore, false, DiffTimeEditor(this), 1)
                }
            }
        }
    }
}
