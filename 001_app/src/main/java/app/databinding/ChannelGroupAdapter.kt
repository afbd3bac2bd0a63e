package app.databinding

import android.view.ViewGroup
import com.bridafen.iptv.R
import com.bridafen.iptv.channel.ChannelGroup

/**
 * Category column of the channel menu: one ChannelGroup per row, each row scale(115) high, the
 * height the menu gives the column per row.
 */
class ChannelGroupAdapter : BaseBindingAdapter() {

    override fun createFactory(): RecyclerAdapter {
        return GroupHolder()
    }

    inner class GroupHolder : ItemViewFactory<ItemCategoryBinding>() {

        override fun getLayoutId(): Int = R.layout.item_category

        override fun getItemWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

        /**
         * Must match the channel rows' scale(115), or the columns drift apart.
         */
        override fun getItemHeight(): Int = ScreenScaler.getInstance().scale(115)

        override fun bind(holder: RecyclerAdapter.ItemHolder, item: Any?) {
            val binding = (holder as BindingViewHolder<*>).binding as ItemCategoryBinding
            // A null item is bound as null.
            binding.setItem(item as ChannelGroup?)
            // Binds now, so the row is filled before it is laid out.
            binding.executePendingBindings()
        }

        /**
         * The row holds nothing to release.
         */
        override fun recycle(holder: RecyclerAdapter.ItemHolder) {
        }
    }
}
