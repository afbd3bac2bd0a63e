/*
 * Carries a token and its expire value; either may be null.
 */
package com.bridafen.iptv.token

import androidx.annotation.Keep

@Keep
data class TokenInfo(val token: String?, val expire: Long?)
