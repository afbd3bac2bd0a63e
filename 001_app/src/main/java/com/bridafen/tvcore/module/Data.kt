package com.bridafen.tvcore.module

import androidx.annotation.Keep

/**
 * Describes a versioned file by url, type and md5; only verCode is non-nullable.
 */
@Keep
data class Data(

    val fileMd5: String?,

    val fileType: String?,

    val fileUrl: String?,

    val verCode: Int,

    val version: String?,
)
