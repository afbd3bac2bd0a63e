/*
 * Runs the live screen's startup loading: it checks connectivity, fetches system info through the
 * player session, loads channel groups from cache and then network, waits for a token and checks
 * for an app update. Work runs in coroutines started by launchGo, and results reach the UI through
 * LiveData fields. One CountDownLatch, created by loadData, is counted down once by the sys-info
 * path in first and once by each of four jobs in loadData. When it reaches zero, loadedState is
 * posted true. first runs at most once until refresh clears firstLoadDone.
 */
package com.bridafen.iptv.main

import android.util.Log
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import app.databinding.ApkUpdateListener
import app.databinding.ApkUpdateRequest
import app.databinding.UpdateManager
import app.databinding.ApkDownloadListener
import app.databinding.AppNetwork
import app.databinding.AppConfig
import app.databinding.ChannelGroupCache
import app.databinding.ConfigLoader
import app.databinding.HeaderProvider
import com.google.gson.JsonParser
import app.databinding.LogConfig
import app.databinding.Logger
import app.databinding.PlayerSession
import app.databinding.TokenManager
import app.databinding.UrlConfig
import com.dravevel.mvvm.base.BaseViewModel
import com.bridafen.iptv.channel.ChannelsResponse
import com.bridafen.iptv.update.ApkUpdateInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.CountDownLatch

class LiveViewModel : BaseViewModel() {

    /**
     * Replaced on every loadData call. It stays null until then, so a count-down made before any
     * latch exists is skipped.
     */
    var loadLatch: CountDownLatch? = null

    /**
     * Carries the fetchSysInfo status, 6 when the session is unavailable, -1 on a launch error, or
     * any value passed to setStatus.
     */
    @JvmField
    var sysInfoResult = MutableLiveData<Int>()

    @JvmField
    var loadedState = MutableLiveData<Boolean>()
    @JvmField
    var firstLoadDone = false
    @JvmField
    var sysInfoOk = false
    @JvmField
    var apkUpdateInfo = MutableLiveData<ApkUpdateInfo>()

    /**
     * Does nothing while offline or once loading has started, and posts no status in either case.
     */
    fun first() {
        val app = App.getInstance()
        // 检查当前是否有可用网络
        val connected = try {
            val systemService = app.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            if (systemService is ConnectivityManager) {
                val activeNetworkInfo = systemService.activeNetworkInfo
                activeNetworkInfo != null && activeNetworkInfo.isConnected
            } else {
                false
            }
        } catch (t: Throwable) {
            if (Log.WARN >= LogConfig.minLevel) {
                Logger.logThrowable(Log.WARN, Unit.toString(), t)
            }
            // A failure while querying connectivity is treated as offline.
            false
        }
        if (connected && !firstLoadDone) {
            firstLoadDone = true
            // Reset so a success from an earlier run cannot leak into this one.
            sysInfoOk = false
            launchGo(block = {
                launch {
                    // Runs as a sibling coroutine, in parallel with the sys-info work below.
                    AppConfig.sysTime()
                }
                launch {
                    val session = PlayerSession.session
                    if (session.isAvailable().not()) {
                        // Returns before loadData, so no latch is made and loadedState is not
                        // posted by this run.
                        sysInfoResult.postValue(6)
                        return@launch
                    }
                    // Five count-downs are expected: four from the jobs in loadData and one after
                    // fetchSysInfo below. The latch is made first so that count-down has a target.
                    loadData(5)

                    val sysInfoStatus = session.fetchSysInfo()
                    // Any status other than these four counts as success. For example, 108 gives
                    // true and 107 gives false.
                    sysInfoOk = sysInfoStatus != 8 && sysInfoStatus != 101 && sysInfoStatus != 6 && sysInfoStatus != 107
                    sysInfoResult.postValue(sysInfoStatus)
                    if (Log.DEBUG >= LogConfig.minLevel) {
                        Logger.log(Log.DEBUG, "LiveViewModel: sysInfo ready")
                    }
                    // Counted down whatever the status, so the load wait can finish even when sys
                    // info failed.
                    loadLatch?.countDown()
                    if (!sysInfoOk) {
                        TokenManager.retryEnabled = false
                    }

                    // With status 108, a second network-only channel load runs, separate from the
                    // one started by loadData.
                    if (session.isAvailable() && sysInfoStatus == 108) {
                        loadOnlyNetChannels()
                    }
                    checkApkUpdate()
                }
            }, onError = {
                if (Log.ERROR >= LogConfig.minLevel) {
                    Logger.log(Log.ERROR, "LiveViewModel: error:$it")
                }
                sysInfoResult.postValue(-1)
                // A failed sys-info fetch still counts down, so the load wait ends.
                loadLatch?.countDown()
                true
            }, onComplete = {
                launch {
                    delay(60000L)
                    AppConfig.configStore.preferences.getLong("diff_time", 0L)
                }
            })
        }
    }

    /**
     * Uses cached channel groups when they are non-empty and otherwise tries the network. It
     * always counts down the latch, even after an exception.
     */
    suspend fun channelUpdate() {
        var hadCacheSuccess = false
        try {
            val fetched: ChannelsResponse?
            // 优先读取缓存
            val cacheResp = getCacheChannel()
            // A cached response with an empty or null group list falls through to the network.
            if (cacheResp != null && cacheResp.data?.channelGroupList.isNullOrEmpty().not()) {
                fetched = cacheResp
                hadCacheSuccess = true
            } else {
                // 缓存不可用或为空时，再从网络获取一次
                val netResp = getNetworkChannel()
                fetched = netResp
            }
            // A null or empty result leaves the current channel groups unchanged.
            if (fetched != null && fetched.data?.channelGroupList.isNullOrEmpty().not()) {
                // 更新频道分组数据
                ChannelGroupCache.INSTANCE.setChannelGroups(fetched.data?.channelGroupList)
            }
        } catch (t: Throwable) {
            // Swallowed after reporting, so the count-down below still happens and the load wait
            // cannot stall here.
            LogConfig.reporter.report("LiveViewModel", t)
        }
        if (Log.DEBUG >= LogConfig.minLevel) {
            Logger.log(Log.DEBUG, "LiveViewModel: channel ready")
        }
        loadLatch?.countDown()
        // Cached data unblocks the UI first, and a network fetch then replaces it. When the
        // network was already used, no second fetch is made.
        if (hadCacheSuccess) loadOnlyNetChannels()
    }

    /**
     * A null response or an empty group list keeps whatever groups are already set.
     */
    suspend fun loadOnlyNetChannels() {

            val netResp: ChannelsResponse? = getNetworkChannel()
            if (netResp != null) {
                val netData = netResp.data?.channelGroupList
                if (netData.isNullOrEmpty().not()) {
                    // 更新频道分组数据
                    ChannelGroupCache.INSTANCE.setChannelGroups(netData)
                }
            }

    }

    /**
     * Any exception becomes null, so callers handle a failure the same way as missing data.
     */
    suspend fun getCacheChannel(): ChannelsResponse? {
        return try {
            AppNetwork.loadCachedChannels()
        } catch (e: Throwable) {
            null
        }
    }

    suspend fun getNetworkChannel(): ChannelsResponse? {
        return try {
            AppNetwork.fetchChannels(false)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * loadCount must match the number of count-downs the jobs make, or the waiting job never posts
     * loadedState.
     */
    fun loadData(loadCount: Int) {
        ConfigLoader.instance.loadConfig(false)
        // The latch is made before any job starts, so no count-down can come before it exists.
        loadLatch = CountDownLatch(loadCount)
        // 等待各加载任务完成后通知界面
        launchGo(block = {
            try {
                // Holds this coroutine until every count-down arrives. An interruption is only
                // printed, and true is still posted.
                loadLatch?.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            loadedState.postValue(true)
        })

        launchGo(block = {
            launch {
                // 等待 token 就绪，最多尝试 120 次
                var attempts = 0
                while (true) {
                    val token = TokenManager.getToken()
                    // The token is checked up to 120 times with 20 ms between checks, about 2.4 s
                    // at most. The job then counts down whether or not a token arrived.
                    if (!token.isNullOrBlank() || ++attempts >= 120) {
                        break
                    }
                    delay(20)
                }

                loadLatch?.countDown()
            }

            launch {
                try {
                    // Counts down at once, filling one of the expected slots.
                    loadLatch?.countDown()
                } catch (t: Throwable) {
                    if (Log.ERROR >= LogConfig.minLevel) {
                        Logger.logThrowable(Log.ERROR, "LiveViewModel: $Unit", t)
                    }
                }
            }

            launch {
                try {
                    // The block is empty, so the count-down happens when this nested launch
                    // completes.
                    launchGo(block = {
                    }, onComplete = {
                        loadLatch?.countDown()
                    })
                } catch (t: Throwable) {
                    if (Log.ERROR >= LogConfig.minLevel) {
                        Logger.logThrowable(Log.ERROR, "LiveViewModel: $Unit", t)
                    }
                }
            }

            launch {
                try {
                    // channelUpdate makes its own count-down.
                    channelUpdate()
                } catch (t: Throwable) {
                    if (Log.ERROR >= LogConfig.minLevel) {
                        Logger.logThrowable(Log.ERROR, "LiveViewModel: $Unit", t)
                    }
                }
            }
        })

    }

    /** Set before refresh() to ask for a new token as well. */
    @JvmField
    var forceRefresh = false

    fun setStatus(status: Int) {
        sysInfoResult.postValue(status)
    }

    /** Loads again from the start, as after a new registration. */
    fun refresh() {
        // The forced config reload happens once: the flag is cleared so later refreshes skip it.
        if (forceRefresh) {
            forceRefresh = false
            ConfigLoader.instance.loadConfig(true)
        }
        firstLoadDone = false
        // first still needs a connected network, so a refresh made while offline loads nothing.
        first()
    }

    /**
     * Builds an update request with the current headers and starts the download through
     * UpdateManager.
     */
    fun checkApkUpdate() {
        launchGo(block = {
            val context = App.getInstance()
            val workerManager = object : ApkDownloadListener {
                override fun onDownloaded(file: File?, info: ApkUpdateInfo?) {
                    // Only a non-null info is posted, with the downloaded file attached, so
                    // observers receive the file and its details together.
                    info?.let {
                        it.apkFileFile = file
                        this@LiveViewModel.apkUpdateInfo.postValue(it)
                    }
                }

                // A failed download posts nothing, so apkUpdateInfo keeps its previous value.
                override fun onDownloadFailed() {}
            }

            val builder = ApkUpdateRequest.Builder(context)
            val baseUrl = (if (UrlConfig.useSSL()) "https://" else "http://") + "api.service.example" + '/'
            builder.checkUpdateUrl = baseUrl + "api/iptvUpgrade/get"
            builder.headers = HeaderProvider.getHeaders()
            builder.jsonParser = JsonParser()
            val request = builder.build()

            val apkUpdateTask = UpdateManager(context)
            apkUpdateTask.listener = ApkUpdateListener(workerManager, context)
            apkUpdateTask.config = request
            apkUpdateTask.executeStart()


        })
    }

}
