package app.databinding

import android.view.View
import com.bridafen.iptv.channel.Channel

// Row listeners of the channel menu's two lists (ChannelMenuFragment wires them).

/**
 * Choosing a group selects it, which shows its channels, and moves focus to the channel list.
 */
class GroupClickListener(private val fragment: ChannelMenuFragment) : ItemClickListener {
    override fun onItemClick(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?) {
        // Selecting first shows this group's channels, then focus moves onto that list.
        fragment.binding.vgvChannelMenuCategory.setSelectedPosition(position)
        fragment.binding.vgvChannelMenuChannel.requestFocus()
    }
}

/**
 * A long press on a group does what a click does and keeps the click from following.
 */
class GroupLongClickListener(private val fragment: ChannelMenuFragment) : OnItemLongClickListener {
    override fun onItemLongClick(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?): Boolean {
        // Reuses the click's steps; returning true consumes the press.
        GroupClickListener(fragment).onItemClick(parent, position, itemHolder, item)
        return true
    }
}

/**
 * A focused group becomes the selected one, and the category list's selection shows its channels.
 */
class GroupFocusListener(private val fragment: ChannelMenuFragment) : ItemFocusListener {
    override fun onItemFocus(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?, hasFocus: Boolean) {
        // Losing focus changes nothing, so the selection stays on the last focused group.
        if (hasFocus) {
            fragment.binding.vgvChannelMenuCategory.setSelectedPosition(position)
        }
    }
}

/**
 * Choosing a channel plays it through the menu's controller.
 */
class ChannelClickListener(private val fragment: ChannelMenuFragment) : ItemClickListener {
    override fun onItemClick(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?) {
        with(ChannelMenuFragment) {
            // item must be a Channel; a null or other item throws here.
            fragment.playChannel(item as Channel, position)
        }
    }
}

/**
 * A long press on a channel plays it as a click does and keeps the click from following.
 */
class ChannelLongClickListener(private val fragment: ChannelMenuFragment) : OnItemLongClickListener {
    override fun onItemLongClick(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?): Boolean {
        // Plays as a click does; returning true consumes the press.
        ChannelClickListener(fragment).onItemClick(parent, position, itemHolder, item)
        return true
    }
}

/**
 * The focused channel becomes the channel list's selection, where focus returns to.
 */
class ChannelFocusListener(private val fragment: ChannelMenuFragment) : ItemFocusListener {
    override fun onItemFocus(parent: View?, position: Int, itemHolder: RecyclerAdapter.ItemHolder?, item: Any?, hasFocus: Boolean) {
        // Losing focus changes nothing, so the selection stays where focus can return.
        if (hasFocus) {
            fragment.binding.vgvChannelMenuChannel.setSelectedPosition(position)
        }
    }
}
