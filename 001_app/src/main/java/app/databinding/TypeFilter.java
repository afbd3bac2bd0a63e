/*
 * Predicate pair that tests a whole class or the attributes of a Gson field.
 */
package app.databinding;

import com.google.gson.FieldAttributes;

public interface TypeFilter {

    boolean matchesClass(Class<?> cls);

    boolean matchesSpec(FieldAttributes classSpec);
}
