package app.databinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

/**
 * What a row binding is built with when its view has none yet: DataBindingUtil's default component
 * and the app's layout mapper.
 */
public final class BindingUtil {
    /**
     * Not final, so it can be replaced; bindings built afterwards use the new one.
     */
    public static DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    public static final DataBinderMapper mapper = new LayoutDataBinderMapper();
}
