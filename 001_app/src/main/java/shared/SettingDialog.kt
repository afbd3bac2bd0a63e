/*
 * A two-pane settings dialog. onViewReady fills the left list with setting entries, and the row
 * selected there makes showMenu fill the right side, either with an option list through
 * showOptions or with the device info panel. Picking an option calls the SDK by method name
 * through PathDataUtils.sdk and moves the check mark. The marked row is read again from the
 * ChannelPlayer passed in and from the SDK's decoder map each time a menu is shown. Navigation
 * listeners on both adapters move focus between the panes with the left and right keys.
 */
package shared

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.BaseBindingFragment
import app.databinding.ChannelPlayer
import app.databinding.DialogDeviceInfoBinding
import app.databinding.DialogSettingsBinding
import app.databinding.ItemClickListener
import app.databinding.ItemFocusListener
import app.databinding.MacAddressUtil
import app.databinding.OnItemClickListener
import app.databinding.PathDataUtils
import app.databinding.PlayerSession
import app.databinding.SettingOption
import app.databinding.SettingsContentAdapter
import app.databinding.SettingsOptionsAdapter
import com.bridafen.iptv.R
import com.bridafen.iptv.settings.SetInfo
import com.dravevel.mvvm.base.BaseViewModel

/**
 * 设置窗口：左侧为设置项，右侧为当前设置项的选项或设备信息。
 * The stream line and the decoder are chosen through the player SDK; the check mark shows the one
 * in use.
 */
class SettingDialog(private val controller: ChannelPlayer?) :
    BaseBindingFragment<BaseViewModel, DialogSettingsBinding>() {

    /**
     * Adapter for the left pane, kept for the dialog's life.
     */
    private val optionsAdapter = SettingsOptionsAdapter()
    /**
     * Inflated the first time the device info entry is shown, then reused and switched between
     * visible and gone.
     */
    private var deviceInfo: DialogDeviceInfoBinding? = null

    init {
        initStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun getLayoutId(): Int = R.layout.dialog_settings

    override fun onViewReady(savedInstanceState: Bundle?) {
        val options = ArrayList<SetInfo>()
        // 没有可用的视频流时不显示信号源；播放器未创建时 controller 为 null
        if (controller?.streamNames != null) {
            options.add(SetInfo("信号源", SetInfo.TYPE_SOURCE))
        }
        options.add(SetInfo("解码方式", SetInfo.TYPE_DECODER))
        options.add(SetInfo("设备信息", SetInfo.TYPE_DEVICE_INFO))
        // Focus landing on a row selects it, which fires the child-selected listener and redraws
        // the right pane.
        optionsAdapter.itemStore.focusListener = ItemFocusListener { _, position, _, _, hasFocus ->
            if (hasFocus) binding.primaryList.setSelectedPosition(position)
        }
        // A click selects the row and then tries to move focus right; focusContent refuses while
        // the device info panel has hidden the list.
        optionsAdapter.itemStore.clickListener = ItemClickListener { _, position, _, _ ->
            binding.primaryList.setSelectedPosition(position)
            focusContent()
        }
        // 右键进入右侧选项
        optionsAdapter.itemStore.navigationListener = OnItemClickListener { _, _, direction ->
            direction == 2 && focusContent()
        }
        // Selection, not focus, drives the right pane: showMenu runs for each newly selected
        // position.
        binding.primaryList.setOnChildSelectedListener { _, _, position, _ ->
            showMenu(optionsAdapter.getItem(position) as SetInfo)
        }
        binding.primaryList.adapter = optionsAdapter
        optionsAdapter.submitList(options)
        // Focus starts in the left pane, so the remote first moves through the setting entries.
        binding.primaryList.requestFocus()
    }

    /**
     * Returns false while the right list is hidden, as it is on the device info entry, so the
     * navigation listener reports the key as not handled.
     */
    private fun focusContent(): Boolean {
        if (binding.secondaryList.visibility != View.VISIBLE) return false
        return binding.secondaryList.requestFocus()
    }

    private fun showMenu(info: SetInfo) {
        binding.titleView.text = info.name
        when (info.type) {
            // Without a controller the list is empty, and -1 marks no row.
            SetInfo.TYPE_SOURCE -> showOptions(controller?.streamNames ?: emptyList<String>(), controller?.curStreamIndex ?: -1)
            SetInfo.TYPE_DECODER -> {
                @Suppress("UNCHECKED_CAST")
                val decoders = PathDataUtils.sdk?.invoke("getDecoders") as Map<Int, String>?
                val items = decoders?.map { SettingOption(it.value, it.key) } ?: emptyList()
                // indexOfFirst gives -1 when no option value equals the player's default decoder,
                // or when controller is null; no row is then marked.
                val current = controller?.defaultDecoder
                showOptions(items, items.indexOfFirst { it.value == current })
            }
            SetInfo.TYPE_DEVICE_INFO -> showDeviceInfo()
        }
    }

    /**
     * Each call builds a new adapter, so the mark always starts from selectedIndex as passed in.
     */
    private fun showOptions(items: List<Any>, selectedIndex: Int) {
        // The safe call skips this when the device info panel has never been inflated.
        deviceInfo?.root?.visibility = View.GONE
        binding.secondaryList.visibility = View.VISIBLE
        val adapter = SettingsContentAdapter(selectedIndex)
        adapter.itemStore.focusListener = ItemFocusListener { _, position, _, _, hasFocus ->
            if (hasFocus) binding.secondaryList.setSelectedPosition(position)
        }
        adapter.itemStore.clickListener = ItemClickListener { _, position, _, item -> choose(adapter, position, item) }
        // 左键回到左侧设置项
        adapter.itemStore.navigationListener = OnItemClickListener { _, _, direction ->
            direction == 0 && binding.primaryList.requestFocus()
        }
        binding.secondaryList.adapter = adapter
        adapter.submitList(items)
        // With no marked row (-1), the cursor starts on the first row.
        binding.secondaryList.setSelectedPosition(if (selectedIndex >= 0) selectedIndex else 0)
    }

    /**
     * A stream name picks the line at its position; a SettingOption picks the decoder it stands for.
     */
    private fun choose(adapter: SettingsContentAdapter, position: Int, item: Any?) {
        // Without an SDK nothing changes, and the mark stays where it was.
        val sdk = PathDataUtils.sdk ?: return
        when (item) {
            is String -> sdk.invoke("setCurStreamIndex", position)
            is SettingOption -> sdk.invoke("setDefaultDecoder", item.value)
            else -> return
        }
        // Reached only after a String or SettingOption item has been sent to the SDK. A full
        // notify redraws every row, which clears the old mark.
        adapter.selectedIndex = position
        adapter.notifyDataSetChanged()
    }

    private fun showDeviceInfo() {
        binding.secondaryList.visibility = View.GONE
        // Attached to the secondary list's parent so it takes the same pane; the also block caches
        // it for later visits.
        val info = deviceInfo ?: DataBindingUtil.inflate<DialogDeviceInfoBinding>(
            layoutInflater, R.layout.dialog_device_info, binding.secondaryList.parent as ViewGroup, true
        ).also { deviceInfo = it }
        info.root.visibility = View.VISIBLE
        val context = requireContext()
        // Read again each time the entry is shown.
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val session = PlayerSession.instance
        // Hotel and room come from PlayerSession; the wired and wireless MACs come from
        // MacAddressUtil.
        info.textView.text = "酒店：${session.getHotelCode()}\n" +
                "房间：${session.getRoomCode()}\n" +
                "有线MAC：${MacAddressUtil.getDeviceMac()}\n" +
                "无线MAC：${MacAddressUtil.getMacAddress(context)}\n" +
                "版本：$version"
    }
}
