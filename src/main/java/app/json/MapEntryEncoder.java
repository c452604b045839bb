/*
 * Encodes a Map.Entry as an object holding a key field and a value field, or rejects the value
 * outright, depending on the variant chosen at construction. The writer passes itself as the
 * second argument, so a variant 1 instance writes both fields back through that writer.
 */
package app.json;

import java.io.IOException;
import java.util.Map;

import encoding.fields.MapFields;
import encoding.EncodingException;
import encoding.Encoder;
import encoding.ValueEncoder;

public final class MapEntryEncoder implements Encoder {
    // 1 encodes map entries; any other value rejects the type
    public final int variant;

    public MapEntryEncoder(int variant) {
        this.variant = variant;
    }

    @Override
    public final void encode(Object obj, Object p1) throws IOException {
        // Variant 0 and any unlisted variant throw the same exception naming the class of obj, so
        // obj must be non-null or getClass fails first.
        switch (this.variant) {
            case 0: {
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            }
            case 1: {
                final Map.Entry entry = (Map.Entry) obj;
                final ValueEncoder valueEncoder = (ValueEncoder) p1;
                // Key is written before value, and each goes through the writer's addObject, so a
                // null key or value follows the writer's null-handling rule.
                valueEncoder.addObject(MapFields.key, entry.getKey());
                valueEncoder.addObject(MapFields.value, entry.getValue());
            }
            break;
            default:
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
