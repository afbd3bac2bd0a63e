/*
 * Kotlin property reference that reads a property's value by calling its getter on the given
 * object; the container, name and signature are stored in its own fields.
 */
package app.databinding;

import kotlin.jvm.internal.PropertyReference1;
import kotlin.reflect.KDeclarationContainer;

// 属性访问器
public class PropertyAccessor extends PropertyReference1 {
    public final KDeclarationContainer property;
    public final String name;
    public final String signature;

    public PropertyAccessor(KDeclarationContainer property, String name, String signature) {
        this.property = property;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public Object get(Object obj) {
        return getGetter().call(obj);
    }
}
