/*
 * Resolves data binding classes for this module's sixteen layouts and names its bindable property
 * ids. A layout resource id first becomes a local index from 1 to 16 through
 * INTERNAL_LAYOUT_ID_LOOKUP. The matching switch case then checks that the root view's tag equals
 * the expected "layout/<name>_0" string before it builds the binding. getLayoutId goes the other
 * way, from such a tag back to the resource id through LayoutIdLookup. Ids and tags this mapper
 * does not know yield null or 0, and collectDependencies supplies two further mappers.
 */
package app.databinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bridafen.iptv.BR;
import com.bridafen.iptv.R;
import com.bridafen.iptv.databinding.ItemSettingsContentBinding;
import com.bridafen.iptv.databinding.ItemSettingsOptionsBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LayoutDataBinderMapper extends DataBinderMapper {
    // layout resource id -> local index used by the switches below
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

    static {
        // Indices start at 1 because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as a layout outside this module.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_third_launcher, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_channel_menu, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_device_info, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_disable_tip, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_network_disconnected, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_register, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_settings, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_channel, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settings_content, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settings_options, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_play_loading, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_play_playbill, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_stream_invalid, 16);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Adds CoreBinderMapper and MainBinderMapper so their layouts are resolved alongside
        // these; a new list is built on each call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new CoreBinderMapper());
        result.add(new MainBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown layout ids map to 0 here, fail the check below and reach the final return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A known layout whose root has no tag is an error rather than a null result, so a
            // layout inflated without its binding tag fails at once.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag. For example, R.layout.item_channel gives index
            // 11; a root tagged "layout/item_channel_0" yields an ItemChannelBinding, and any
            // other tag throws.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_live_0".equals(tag)) {
                        return new ActivityLiveBinding(component, view);
                    }
                    // The message includes the tag actually received, which shows which layout did
                    // not match.
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for activity_live is invalid. Received: ", tag));
                }
                case 2: {
                    if ("layout/activity_third_launcher_0".equals(tag)) {
                        return new ActivityThirdLauncherBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for activity_third_launcher is invalid. Received: ", tag));
                }
                case 3: {
                    if ("layout/dialog_channel_menu_0".equals(tag)) {
                        return new DialogChannelMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_channel_menu is invalid. Received: ", tag));
                }
                case 4: {
                    if ("layout/dialog_device_info_0".equals(tag)) {
                        return new DialogDeviceInfoBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_device_info is invalid. Received: ", tag));
                }
                case 5: {
                    if ("layout/dialog_disable_tip_0".equals(tag)) {
                        return new DialogDisableTipBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_disable_tip is invalid. Received: ", tag));
                }
                case 6: {
                    if ("layout/dialog_network_disconnected_0".equals(tag)) {
                        // Index 6, dialog_network_disconnected, is bound with FrameLayoutBinding,
                        // not with a class named after the layout.
                        return new FrameLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_network_disconnected is invalid. Received: ", tag));
                }
                case 7: {
                    if ("layout/dialog_register_0".equals(tag)) {
                        return new DialogRegisterBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_register is invalid. Received: ", tag));
                }
                case 8: {
                    if ("layout/dialog_settings_0".equals(tag)) {
                        return new DialogSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_settings is invalid. Received: ", tag));
                }
                case 9: {
                    if ("layout/dialog_update_0".equals(tag)) {
                        return new DialogUpdateBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for dialog_update is invalid. Received: ", tag));
                }
                case 10: {
                    if ("layout/item_category_0".equals(tag)) {
                        return new ItemCategoryBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for item_category is invalid. Received: ", tag));
                }
                case 11: {
                    if ("layout/item_channel_0".equals(tag)) {
                        return new ItemChannelBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for item_channel is invalid. Received: ", tag));
                }
                case 12: {
                    if ("layout/item_settings_content_0".equals(tag)) {
                        return new ItemSettingsContentBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for item_settings_content is invalid. Received: ", tag));
                }
                case 13: {
                    if ("layout/item_settings_options_0".equals(tag)) {
                        return new ItemSettingsOptionsBinding(component, view);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for item_settings_options is invalid. Received: ", tag));
                }
                case 14: {
                    if ("layout/view_play_loading_0".equals(tag)) {
                        // Cases 14 to 16 build their bindings from a View array, so the single
                        // root is wrapped in a one-element array. These three layouts are also the
                        // only ones the array overload below accepts.
                        return new ViewPlayLoadingBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_play_loading is invalid. Received: ", tag));
                }
                case 15: {
                    if ("layout/view_play_playbill_0".equals(tag)) {
                        return new ViewPlayPlaybillBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_play_playbill is invalid. Received: ", tag));
                }
                case 16: {
                    if ("layout/view_stream_invalid_0".equals(tag)) {
                        return new ViewStreamInvalidBinding(component, new View[]{view});
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_stream_invalid is invalid. Received: ", tag));
                }
            }
        }
        // Reached for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returning early on a null or empty array guarantees that views[0] exists for the tag
        // read below.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked; the other views go to the binding without a
            // check.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Only indices 14 to 16 are handled here; a known layout with any other index falls
            // out of the switch and returns null.
            switch (localizedLayoutId) {
                case 14: {
                    if ("layout/view_play_loading_0".equals(tag)) {
                        return new ViewPlayLoadingBinding(component, views);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_play_loading is invalid. Received: ", tag));
                }
                case 15: {
                    if ("layout/view_play_playbill_0".equals(tag)) {
                        return new ViewPlayPlaybillBinding(component, views);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_play_playbill is invalid. Received: ", tag));
                }
                case 16: {
                    if ("layout/view_stream_invalid_0".equals(tag)) {
                        return new ViewStreamInvalidBinding(component, views);
                    }
                    throw new IllegalArgumentException(StringFormatter.concat("The tag for view_stream_invalid is invalid. Received: ", tag));
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 stands for no layout, the same value an unknown tag returns below.
        if (tag == null) {
            return 0;
        }
        // For example, "layout/dialog_update_0" returns R.layout.dialog_update, which
        // getDataBinder maps to index 9. An unlisted tag gets null from the map and returns 0.
        Integer tmpVal = LayoutIdLookup.layoutTagIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Name of a bindable property id, for error messages; null for an unknown id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return BrIdLookup.brNames.get(localId);
    }

    /**
     * Maps the ten bindable property ids in BR to their names; only convertBrIdToString reads it.
     */
    public static class BrIdLookup {
        public static final SparseArray<String> brNames = new SparseArray<>(10);

        static {
            brNames.put(BR._all, "_all");
            brNames.put(BR.inputNumber, "inputNumber");
            brNames.put(BR.inputVisible, "inputVisible");
            brNames.put(BR.info, "info");
            brNames.put(BR.item, "item");
            brNames.put(BR.visible, "visible");
            brNames.put(BR.channelController, "channelController");
            brNames.put(BR.playState, "playState");
            brNames.put(BR.focused, "focused");
            brNames.put(BR.selectedIndex, "selectedIndex");
        }
    }

    /**
     * Its sixteen keys are the same tags getDataBinder checks. Adding a layout therefore needs an
     * entry here, one in INTERNAL_LAYOUT_ID_LOOKUP and a switch case.
     */
    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutTagIds = new HashMap<>(16);

        static {
            layoutTagIds.put("layout/activity_live_0", R.layout.activity_live);
            layoutTagIds.put("layout/activity_third_launcher_0", R.layout.activity_third_launcher);
            layoutTagIds.put("layout/dialog_channel_menu_0", R.layout.dialog_channel_menu);
            layoutTagIds.put("layout/dialog_device_info_0", R.layout.dialog_device_info);
            layoutTagIds.put("layout/dialog_disable_tip_0", R.layout.dialog_disable_tip);
            layoutTagIds.put("layout/dialog_network_disconnected_0", R.layout.dialog_network_disconnected);
            layoutTagIds.put("layout/dialog_register_0", R.layout.dialog_register);
            layoutTagIds.put("layout/dialog_settings_0", R.layout.dialog_settings);
            layoutTagIds.put("layout/dialog_update_0", R.layout.dialog_update);
            layoutTagIds.put("layout/item_category_0", R.layout.item_category);
            layoutTagIds.put("layout/item_channel_0", R.layout.item_channel);
            layoutTagIds.put("layout/item_settings_content_0", R.layout.item_settings_content);
            layoutTagIds.put("layout/item_settings_options_0", R.layout.item_settings_options);
            layoutTagIds.put("layout/view_play_loading_0", R.layout.view_play_loading);
            layoutTagIds.put("layout/view_play_playbill_0", R.layout.view_play_playbill);
            layoutTagIds.put("layout/view_stream_invalid_0", R.layout.view_stream_invalid);
        }
    }
}
