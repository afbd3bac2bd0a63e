package app.databinding

import com.bridafen.iptv.main.App
import java.io.File

/**
 * The app's file caches, each a folder in the cache dir; initConfig makes the folder.
 */
object FileCacheManager {
    /**
     * Each getter builds a new File on every read and none creates the folder, so call initConfig
     * before writing.
     */
    private val root: File get() = App.getInstance().cacheDir
    val apkFileCacheConfigure: File get() = File(root, "apk")
    val videoCacheConfigure: File get() = File(root, "video")
    val audioFileCacheConfigure: File get() = File(root, "audio")
    val networkCacheConfigure: File get() = File(root, "network")
    val skinCacheConfigure: File get() = File(root, "skin")

    fun initConfig(configure: File) {
        configure.mkdirs()
    }
}
