package app.databinding;

public interface TypeFilter {

    boolean matchesClass(Class<?> cls);

    boolean matchesSpec(ClassSpec classSpec);
}
