package com.bridafen.iptv.register

import androidx.annotation.Keep

/**
 * A register key for this device and the content of the QR code that binds it to a room.
 */
@Keep
data class RegisterQrInfo(val registerKey: String?, val qrUrl: String?)
