package androidx.databinding;

import app.databinding.LayoutDataBinderMapper;

/**
 * The mapper DataBindingUtil loads by this name; it hands each layout to the app's mapper and, through
 * its dependencies, to the module mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private constructor, so only code in androidx.databinding creates this mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new LayoutDataBinderMapper());
    }
}
