/*
 * Gathers a device MAC address from fallback sources. getMacAddress tries WifiManager, then the
 * wlan0 interface, then the /sys file for wlan0; getDeviceMac tries the eth0 interface and then
 * its /sys file. Each candidate passes through isInvalidMac before any formatting, and formatMac
 * turns the surviving value into uppercase hex without colons, or "" when none passes. Lookup
 * errors are logged at WARN when LogConfig allows it and become null.
 */
package app.databinding

import android.util.Log
import android.content.Context
import android.net.wifi.WifiManager
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface
import java.util.Locale

/**
 * MAC 地址辅助工具类：从多个来源获取设备物理地址，并过滤无效 MAC；
 * 所有来源均不可用时返回空串。
 */
object MacAddressUtil {

    /**
     * 通过网络接口获取 MAC。
     *
     * 典型场景：
     * - eth0 ：有线网络
     * - wlan0 ：无线网络
     *
     * 若接口不存在或访问出错，则返回 null。
     */
    @JvmStatic
    fun getMacByInterface(
        name: String?
    ): String? {
        try {
            val networkInterface = NetworkInterface.getByName(name) ?: return null
            val macBytes = networkInterface.hardwareAddress
            // Each byte becomes two lowercase hex digits, e.g. bytes 0x0A and 0xFF give "0a:ff"; a
            // null hardware address throws here and is likewise returned as null.
            return macBytes.joinToString(":") { "%02x".format(it) }
        } catch (e: Throwable) {
            if (Log.WARN >= LogConfig.minLevel) {
                Logger.log(Log.WARN, Unit.toString(), e)
            }
            return null
        }
    }

    /**
     * 通过 cat /sys/class/net/<name>/address 读取 MAC，出错时返回 null。
     * 结果需要配合 [isInvalidMac] 进行过滤。
     */
    @JvmStatic
    fun readMacFromSysFile(name: String?): String? {
        try {
            val process = Runtime.getRuntime().exec(
                String.format(
                    "cat /sys/class/net/%s/address",
                    name
                )
            )
            val localLineNumberReader = LineNumberReader(InputStreamReader(process.inputStream))
            try {
                // Only the first line of output is used, and empty output gives null; the finally
                // block closes the reader and destroys the process either way.
                return localLineNumberReader.readLine()
            } finally {
                localLineNumberReader.close()
                process.destroy()
            }
        } catch (e: Throwable) {
            if (Log.WARN >= LogConfig.minLevel) {
                Logger.log(Log.WARN, Unit.toString(), e)
            }
            return null
        }
    }

    /**
     * 获取无线网络的 MAC：优先使用 WifiManager，
     * 结果无效时依次尝试 wlan0 网络接口与 /sys 文件，最后经 [formatMac] 格式化。
     */
    @JvmStatic
    fun getMacAddress(context: Context): String? {
        val ctx = context.applicationContext
        var result: String? = null

        // 1. 使用 WifiManager 获取
        try {
            val wifi =
                ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            val wifiInfo = wifi!!.connectionInfo
            // Any failure, including a missing service hitting the !!, leaves result null, so
            // control falls through to the wlan0 sources.
            result = wifiInfo.macAddress
        } catch (e: Throwable) {
            if (Log.WARN >= LogConfig.minLevel) {
                Logger.log(Log.WARN, Unit.toString(), e)
            }
        }

        // 2. 回退到 wlan0 网络接口 / 文件
        if (isInvalidMac(result)) {
            result = getMacByInterface("wlan0")
            if (isInvalidMac(result)) {
                result = readMacFromSysFile("wlan0")
                if (isInvalidMac(result)) {
                    result = null
                }
            }
        }

        // The result is never null here, because formatMac maps null to "".
        return formatMac(result)
    }

    /**
     * 将 MAC 地址字符串统一格式化为大写且不含冒号的形式，例如：
     * aa:bb:cc:dd:ee:ff -> AABBCCDDEEFF ；null 或空白时返回空串。
     */
    @JvmStatic
    fun formatMac(mac: String?): String {
        return if (mac == null || mac.isBlank()) {
            ""
        } else mac.replace(":", "").uppercase(Locale.CHINA)

    }

    /**
     * 获取有线网络的 MAC。
     *
     * 执行顺序：
     * 1. 通过网络接口 eth0 获取 MAC；
     * 2. 若不可用，尝试从 /sys 文件读取；
     * 3. 仍无效时返回空串。
     */
    @JvmStatic
    fun getDeviceMac(): String {
        val interfaceMac = getMacByInterface("eth0")
        var macAddress: String? = null
        macAddress = if (isInvalidMac(interfaceMac)) {
            readMacFromSysFile("eth0")
        } else {
            interfaceMac
        }
        if (isInvalidMac(macAddress)) {
            macAddress = null
        }
        return formatMac(macAddress)
    }

    /**
     * 判断 MAC 是否无效的辅助方法：
     * - 为 null / 空白串；
     * - 为 02:00:00:00:00:00。
     */
    @JvmStatic
    fun isInvalidMac(mac: String?): Boolean {
        // This is an exact string match, so it must run on raw colon-separated values, before
        // formatMac strips the colons.
        return ((mac == null || mac.isBlank())
                || "02:00:00:00:00:00" == mac)
    }
}
