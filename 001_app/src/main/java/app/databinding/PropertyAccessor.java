package app.databinding;

// 属性访问器
public class PropertyAccessor extends PropertyBase {
    public final PropertyMetadata property;
    public final String name;
    public final String signature;

    public PropertyAccessor(PropertyMetadata property, String name, String signature) {
        this.property = property;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public Object get(Object obj) {
        return getDelegate().get(obj);
    }
}
