/*
 * Adapter for settings option rows, sized like the content rows by two ScreenScaler-scaled
 * dimensions, that binds each SetInfo item straight into the row layout.
 */
package app.databinding

import com.bridafen.iptv.R
import com.bridafen.iptv.databinding.ItemSettingsOptionsBinding
import com.bridafen.iptv.main.App
import com.bridafen.iptv.settings.SetInfo

class SettingsOptionsAdapter :
    BaseBindingAdapter() {

    var spacingHorizontal = 0
    var spacingVertical = 0

    init {
        // Computed once at construction; the holder's width and height getters return these
        // fields.
        ScreenScaler.getInstance().run {
            spacingHorizontal =
                scaleWidth(App.getInstance().resources.getDimension(R.dimen.space_82).toInt())
            spacingVertical = scaleHeight(App.getInstance().resources.getDimension(R.dimen.space_54).toInt())
        }
    }

    override fun createFactory(): RecyclerAdapter {
        return OptionsHolder()
    }

    inner class OptionsHolder : ItemViewFactory<ItemSettingsOptionsBinding>() {


        override fun getLayoutId(): Int {
            return R.layout.item_settings_options
        }

        override fun getItemWidth(): Int {
            return spacingHorizontal
        }

        override fun getItemHeight(): Int {
            return spacingVertical
        }

        override fun bind(holder: RecyclerAdapter.ItemHolder, item: Any?) {
            val viewHolder = (holder as BindingViewHolder<ItemSettingsOptionsBinding>)
            // Any item that is not a SetInfo throws ClassCastException here, so the list must hold
            // SetInfo only.
            viewHolder.binding.item = item as SetInfo
            // Flushes the binding at once, so the recycled row shows the new SetInfo immediately.
            viewHolder.binding.executePendingBindings()
        }

        override fun recycle(holder: RecyclerAdapter.ItemHolder) {
        }

    }
}
