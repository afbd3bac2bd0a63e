/*
 * Describes an available APK update and serves it through UpdateInfo. A null or blank url, md5 or
 * message reads back as an empty string instead of null, and hasUpdate returns true for every
 * instance.
 */
package com.bridafen.iptv.update

import androidx.annotation.Keep
import common.UpdateInfo
import java.io.File

@Keep
data class ApkUpdateInfo(
    var versionName: String?, private val versionCode: Int = 0,
    private var message: String?,
    var fileUrl: String?,
    private var fileMd5: String?,
    private var fileSize: Long = 0,
    var updateType: Int
) : UpdateInfo {
    /**
     * Declared outside the constructor, so it starts null and equals, hashCode and copy ignore it.
     */
    var apkFileFile: File? = null

    override fun getUrl(): String? = if (fileUrl.isNullOrBlank()) {
        ""
    } else {
        fileUrl
    }

    override fun hasUpdate(): Boolean = true

    override fun getVersionCode(): Int = versionCode

    override fun getFileSize(): Long = fileSize

    fun setFileSize(fileSize: Long) {
        this.fileSize = fileSize
    }

    /**
     * True only when updateType is 3 (TYPE_FORCE); recommend (1) and silent (2) give false.
     */
    val isForceUpdate: Boolean
        get() = updateType == TYPE_FORCE

    override fun getFileMd5(): String? = if (fileMd5.isNullOrBlank()) {
        ""
    } else fileMd5

    fun setFileMd5(fileMd5: String?) {
        this.fileMd5 = fileMd5
    }

    fun getMessage(): String? = if (message.isNullOrBlank()) {
        ""
    } else message

    fun setMessage(message: String?) {
        this.message = message
    }

    companion object {
        const val TYPE_RECOMMEND = 1
        const val TYPE_SILENT = 2
        const val TYPE_FORCE = 3
    }
}
