package com.bridafen.iptv.register

import androidx.annotation.Keep

/**
 * The room a registered device was bound to, and its authorization.
 */
@Keep
data class RegisterPollingInfo(val hotelCode: String?, val roomCode: String?, val authorization: String?)
