package app.databinding

import kotlinx.coroutines.delay
import kotlinx.coroutines.yield

class InitCacheCoroutine {
    suspend operator fun invoke() {
        // Wait ten minutes, then initialize every cache configuration
        delay(600000L)
        // Checks for cancellation before any cache work, so a cancelled scope skips it all.
        yield()
        // Configurations are set up one after another in this order; a throwing call stops the
        // rest.
        FileCacheManager.initConfig(FileCacheManager.apkFileCacheConfigure)
        FileCacheManager.initConfig(FileCacheManager.videoCacheConfigure)
        FileCacheManager.initConfig(FileCacheManager.audioFileCacheConfigure)
        FileCacheManager.initConfig(FileCacheManager.networkCacheConfigure)
        FileCacheManager.initConfig(FileCacheManager.skinCacheConfigure)
    }
}
