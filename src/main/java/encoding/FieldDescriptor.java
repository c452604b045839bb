/*
 * Holds a field name with a map of properties and compares by both: equals and hashCode use the
 * name and the map contents, so two descriptors built from equal values match. of gives a
 * descriptor with an empty property map. toString lists only the map's values, not its keys. name
 * and properties must be non-null, as equals and hashCode call their methods.
 */
package encoding;

import java.util.Collections;
import java.util.Map;

/** Describes a field by its name and properties. */
public final class FieldDescriptor {
    public final String name;
    public final Map properties;

    public FieldDescriptor(String str, Map map) {
        name = str;
        properties = map;
    }

    public static FieldDescriptor of(String str) {
        return new FieldDescriptor(str, Collections.emptyMap());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FieldDescriptor) {
                FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
                if (!name.equals(fieldDescriptor.name) || !properties.equals(fieldDescriptor.properties))
                    return false;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return properties.hashCode() + (name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
    }
}
