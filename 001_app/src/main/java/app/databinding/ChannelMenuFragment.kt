/*
 * A dialog with a category grid and a channel grid, built from ChannelGroupCache, where
 * getDismissDelay returns 10 000 ms. Picking a group fills the channel grid through showChannels,
 * and the adapters' navigation callbacks move focus between the two grids. onResume restores the
 * player's current group and channel positions, and playChannel passes the chosen channel and its
 * group back to the ChannelPlayer.
 */
package app.databinding

import android.os.Bundle
import android.view.View
import com.dravevel.mvvm.base.BaseViewModel
import com.bridafen.iptv.R
import com.bridafen.iptv.channel.Channel
import com.bridafen.iptv.channel.ChannelGroup

class ChannelMenuFragment(private val playController: ChannelPlayer) :
    TimedDismissDialog<BaseViewModel, DialogChannelMenuBinding>() {

    private var groupAdapter: ChannelGroupAdapter? = null
    private var channelAdapter: ChannelAdapter? = null

    init {
        setStyle(STYLE_NORMAL, R.style.CustomDialogTheme)
    }

    override fun getLayoutId(): Int = R.layout.dialog_channel_menu
    override fun getDismissDelay(): Long = 10_000L

    override fun onViewReady(savedInstanceState: Bundle?) {
        // The cast assumes each category item is a ChannelGroup; every selection change reloads
        // the channel grid.
        binding.vgvChannelMenuCategory.setOnChildSelectedListener { parent, view, position, id ->
            showChannels(groupAdapter?.getItem(position) as ChannelGroup)
        }
        binding.lifecycleOwner = playController.lifecycleOwner

        val groups = ChannelGroupCache.channelGroups
        if (groups != null) {
            // A lone group named "其他" hides the category column and shows its channels directly,
            // which is why playChannel falls back to group index 0.
            if (groups.size == 1 && groups[0] != null && "其他" == groups[0].name) {
                binding.flChannelMenuCategory.visibility = View.GONE
                showChannels(groups[0])
            } else {
                val params = binding.vgvChannelMenuCategory.layoutParams
                // The height is capped at nine rows, so 12 groups give scale(115) * 9 and 4 groups
                // give scale(115) * 4.
                val rows = if (groups.size > 9) 9 else groups.size
                val sizeHelper = ScreenScaler.getInstance()
                params.height = sizeHelper.scale(115) * rows
                binding.vgvChannelMenuCategory.layoutParams = params
                // The adapter and its listeners are created once and reused if the view is set up
                // again.
                if (groupAdapter == null) {
                    groupAdapter = ChannelGroupAdapter()
                    groupAdapter?.itemStore?.clickListener = GroupClickListener(this)
                    groupAdapter?.itemStore?.longClickListener = GroupLongClickListener(this)
                    groupAdapter?.itemStore?.focusListener = GroupFocusListener(this)
                    // Only direction 2 is handled, sending focus to the channel grid; the result
                    // reports whether focus moved.
                    groupAdapter?.itemStore?.navigationListener = OnItemClickListener { _, _, direction -> direction == 2 && binding.vgvChannelMenuChannel.requestFocus() }
                }
                binding.vgvChannelMenuCategory.adapter = groupAdapter
                groupAdapter?.submitList(groups)
                groupAdapter?.let {
                    // The bounds check stops a negative or stale player index from selecting a
                    // nonexistent row.
                    if (playController.groupIndex >= 0 && playController.groupIndex < it.itemCount)
                        binding.vgvChannelMenuCategory.setSelectedPosition(playController.groupIndex)
                }
            }
        }
    }

    private fun showChannels(group: ChannelGroup) {
        // The channel adapter is shared by all groups, and each call only swaps its list.
        if (channelAdapter == null) {
            channelAdapter = ChannelAdapter()
            channelAdapter?.itemStore?.clickListener = ChannelClickListener(this)
            channelAdapter?.itemStore?.longClickListener = ChannelLongClickListener(this)
            channelAdapter?.itemStore?.focusListener = ChannelFocusListener(this)
            // Mirrors the category grid: direction 0 sends focus back to the category grid.
            channelAdapter?.itemStore?.navigationListener = OnItemClickListener { _, _, direction -> direction == 0 && binding.vgvChannelMenuCategory.requestFocus() }
        }
        binding.vgvChannelMenuChannel.adapter = channelAdapter
        channelAdapter?.submitList(group.getChannelList())
    }

    override fun onResume() {
        super.onResume()

        // The work is posted to the view's queue so that selection runs after the current pass,
        // once the adapters have been attached.
        binding.vgvChannelMenuChannel.post {
            groupAdapter?.let {
                if (playController.groupIndex >= 0 && playController.groupIndex < it.itemCount)
                    binding.vgvChannelMenuCategory.setSelectedPosition(playController.groupIndex)
            }
            channelAdapter?.let {
                if (playController.channelIndex >= 0 && playController.channelIndex < it.itemCount)
                    binding.vgvChannelMenuChannel.setSelectedPosition(playController.channelIndex)
            }
            binding.vgvChannelMenuChannel.requestFocus()
        }
    }

    companion object {
        /**
         * The group index comes from the category grid when it is visible and is 0 otherwise; a
         * missing group cache throws NullPointerException.
         */
        fun ChannelMenuFragment.playChannel(channel: Channel, listIndex: Int) {
            val groupIndex = if (binding.flChannelMenuCategory.visibility == View.VISIBLE) {
                binding.vgvChannelMenuCategory.selectedPosition
            } else {
                0
            }
            playController.playChannel(
                channel,
                listIndex,
                ChannelGroupCache.channelGroups?.get(groupIndex) ?: throw NullPointerException(),
                groupIndex
            )
        }
    }
}
