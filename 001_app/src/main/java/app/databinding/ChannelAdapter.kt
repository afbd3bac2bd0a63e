package app.databinding

import android.view.ViewGroup
import com.bridafen.iptv.R
import com.bridafen.iptv.channel.Channel

/**
 * Channel column of the channel menu: the channels of the shown group, rows as high as the group
 * rows.
 */
class ChannelAdapter : BaseBindingAdapter() {

    override fun createFactory(): RecyclerAdapter {
        return ChannelHolder()
    }

    inner class ChannelHolder : ItemViewFactory<ItemChannelBinding>() {

        override fun getLayoutId(): Int = R.layout.item_channel

        override fun getItemWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

        /**
         * The same scale(115) as the category rows, so both columns line up row for row.
         */
        override fun getItemHeight(): Int = ScreenScaler.getInstance().scale(115)

        override fun bind(holder: RecyclerAdapter.ItemHolder, item: Any?) {
            val binding = (holder as BindingViewHolder<*>).binding as ItemChannelBinding
            binding.setItem(item as Channel?)
            // Binds now rather than on the next frame, so the row is filled before RecyclerView
            // lays it out.
            binding.executePendingBindings()
        }

        /**
         * The row holds nothing to release.
         */
        override fun recycle(holder: RecyclerAdapter.ItemHolder) {
        }
    }
}
