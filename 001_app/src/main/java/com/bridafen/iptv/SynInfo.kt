package com.bridafen.iptv

import androidx.annotation.Keep

/**
 * The device's status as the server sees it (LiveViewModel reads 6, 8, 101, 107 and 108).
 */
@Keep
data class SynInfo(val status: Int)
