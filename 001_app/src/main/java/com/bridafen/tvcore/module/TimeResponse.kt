package com.bridafen.tvcore.module

import androidx.annotation.Keep

/**
 * Holds a single stime value, which defaults to -1 when none is given.
 */
@Keep
data class TimeResponse(
    val stime: Long = -1
)
