/*
 * Adapter for settings content rows whose fixed size comes from two dimensions scaled once by
 * ScreenScaler. Each row shows a String, or a SettingOption's name, plus a check icon when its
 * position in the differ's list equals selectedIndex.
 */
package app.databinding

import android.view.View
import com.bridafen.iptv.R
import com.bridafen.iptv.databinding.ItemSettingsContentBinding
import com.bridafen.iptv.main.App

class SettingsContentAdapter(var selectedIndex: Int) :
    BaseBindingAdapter() {

    var spacingHorizontal = 0
    var spacingVertical = 0

    init {
        ScreenScaler.getInstance().run {
            spacingHorizontal =
                scaleWidth(App.getInstance().resources.getDimension(R.dimen.space_82).toInt())
            spacingVertical = scaleHeight(App.getInstance().resources.getDimension(R.dimen.space_54).toInt())
        }
    }

    override fun createFactory(): RecyclerAdapter {
        return ContentHolder()
    }

    inner class ContentHolder : ItemViewFactory<ItemSettingsContentBinding>() {

        override fun getLayoutId(): Int {
            return R.layout.item_settings_content
        }

        override fun getItemWidth(): Int {
            return spacingHorizontal
        }

        override fun getItemHeight(): Int {
            return spacingVertical
        }

        override fun bind(holder: RecyclerAdapter.ItemHolder, item: Any?) {
            val binding = (holder as BindingViewHolder<*>).binding as ItemSettingsContentBinding
            when (item) {
                is String -> {
                    binding.item = item
                }

                is SettingOption -> {
                    binding.item = item.name
                }
            }
            // indexOf returns the first equal item, so duplicates share one index, and -1 means
            // absent or no differ; e.g. items ["Auto", "720p"] with selectedIndex 1 checks "720p"
            // only.
            var i = -1
            val differ = listDiffer
            if (item != null && differ != null) {
                i = differ.items.indexOf(item)
            }
            if (i == selectedIndex) {
                binding.ivSettingsItemCheck.setImageResource(R.drawable.icon_checkbox_s)
                binding.ivSettingsItemCheck.visibility = View.VISIBLE
            } else {
                // Rows are reused, so an unchecked row must clear both its image and its
                // visibility; changing selectedIndex does not rebind rows by itself.
                binding.ivSettingsItemCheck.setImageBitmap(null)
                binding.ivSettingsItemCheck.visibility = View.GONE
            }
            // Applies bindings now, so a reused row never shows the previous item's text.
            binding.executePendingBindings()
        }

        override fun recycle(holder: RecyclerAdapter.ItemHolder) {
        }

    }
}
