package app.databinding

import java.util.UUID

/**
 * The device's registration as RegisterInfoWriter stores it in AppConfig's store (hotel_id,
 * room_num, auth), its device id, and the last sys-info status the server gave.
 */
class PlayerSession private constructor() {

    /** The last sys-info status: 0 until fetched, and again after reset. */
    @Volatile
    var status = 0

    private val prefs get() = AppConfig.configStore.preferences

    fun getHotelCode(): String = prefs.getString("hotel_id", null) ?: ""

    fun getRoomCode(): String = prefs.getString("room_num", null) ?: ""

    /** The account the token is signed for: hotel code and room code. */
    fun getAccount(): String = getHotelCode() + getRoomCode()

    fun getAuthKey(): String = prefs.getString("auth", null) ?: ""

    /** A random id made on first use and kept; the server knows the device by it ("uuid"). */
    fun getDeviceId(): String = prefs.getString("uuid", null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString("uuid", it).commit() }

    /**
     * Blank values count as missing, so a code of only spaces does not register the device.
     */
    fun isRegistered(): Boolean = getHotelCode().isNotBlank() && getRoomCode().isNotBlank() && getAuthKey().isNotBlank()

    /** Registered, and not turned away by the last sys-info status. */
    fun isAvailable(): Boolean = isRegistered() && status != 6 && status != 8 && status != 101 && status != 107

    /**
     * Asks only for registration, whatever the last status was.
     */
    fun isActive(): Boolean = isRegistered()

    fun reset() {
        status = 0
    }

    /**
     * The device's status from the server: its data's status on success, else the answer's code.
     */
    suspend fun fetchSysInfo(): Int {
        val response = AppNetwork.getResponseOrThrowable(SynInfoCall())
        // A successful answer without data counts as status 0, the same as not fetched.
        status = if (response.isSuccess) response.data?.status ?: 0 else response.code
        return status
    }

    companion object {
        @JvmField
        val instance = PlayerSession()

        @JvmField
        val session = instance
    }
}
