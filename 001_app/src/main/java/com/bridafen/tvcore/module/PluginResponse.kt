package com.bridafen.tvcore.module

import androidx.annotation.Keep

/**
 * Wraps a nullable Data payload together with an error code and a message.
 */
@Keep
data class PluginResponse(

    val data: Data?,

    val errCode: Int,

    val msg: String?,
)
