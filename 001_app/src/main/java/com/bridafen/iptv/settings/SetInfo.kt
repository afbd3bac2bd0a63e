package com.bridafen.iptv.settings

/**
 * One entry of the settings dialog's left list: its label and the menu it opens (a TYPE_ value).
 */
data class SetInfo(val name: String, val type: Int) {
    /**
     * The values a SetInfo's type takes; each one opens its own menu.
     */
    companion object {
        const val TYPE_SOURCE = 0
        const val TYPE_DECODER = 1
        const val TYPE_DEVICE_INFO = 2
    }
}
