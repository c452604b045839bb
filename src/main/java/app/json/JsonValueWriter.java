/*
 * Serializes values to JSON through an Android JsonWriter wrapped around the given BufferedWriter.
 * encodeValue dispatches on runtime type: null, numbers, arrays, collections and string-keyed maps
 * are written directly, and other classes go to a registered object encoder, then a value encoder,
 * then the enum name, then the fallback. Encoders call back into addObject, addLong, writeString
 * or writeBoolean, so nested objects recurse through encodeNamedValue and encodeValue on the same
 * JsonWriter. The encoder maps are the builder's own instances, held by reference.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import encoding.EncodingException;
import encoding.Encoder;
import encoding.FieldDescriptor;
import encoding.ObjectValueEncoder;
import encoding.ValueEncoder;
import encoding.ValueWriter;

public final class JsonValueWriter implements ValueEncoder, ValueWriter {
    public final JsonWriter writer;
    public final Map valueEncoders;
    public final Map objectEncoders;
    public final Encoder fallbackEncoder;
    public final boolean ignoreNullValues;
    public final boolean active;

    public JsonValueWriter(final BufferedWriter writer, final HashMap objectEncoders, final HashMap valueEncoders, final MapEntryEncoder fallbackEncoder, final boolean ignoreNullValues) {
        this.active = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    /**
     * Writes the field name and then the long; JsonWriter expects a name before each value inside
     * an object, so the order matters.
     */
    @Override
    public final ValueEncoder addLong(final FieldDescriptor field, final long value) throws IOException {
        final String name = field.name;
        this.checkActive();
        this.writer.name(name);
        this.checkActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeString(final String value) throws IOException {
        this.checkActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(final boolean value) throws IOException {
        this.checkActive();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoder addObject(final FieldDescriptor field, final Object obj) throws IOException {
        return this.encodeNamedValue(obj, field.name);
    }

    /**
     * Must be called where JsonWriter accepts a value: at top level, inside an array, or right
     * after a name.
     */
    public final JsonValueWriter encodeValue(final Object obj) throws IOException {
        final JsonWriter writer = this.writer;
        if (obj == null) {
            writer.nullValue();
        } else if (obj instanceof Number) {
            writer.value((Number) obj);
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                final byte[] source = (byte[]) obj;
                this.checkActive();
                // Byte arrays become one Base64 string with no line breaks (flag 2 is NO_WRAP)
                // rather than a number array; for example bytes 1, 2, 3 are written as "AQID".
                writer.value(Base64.encodeToString(source, 2));
            } else {
                writer.beginArray();
                if (obj instanceof int[]) {
                    for (final int intValue : (int[]) obj) {
                        writer.value(intValue);
                    }
                } else if (obj instanceof long[]) {
                    for (final long longValue : (long[]) obj) {
                        this.checkActive();
                        writer.value(longValue);
                    }
                } else if (obj instanceof double[]) {
                    for (final double doubleValue : (double[]) obj) {
                        writer.value(doubleValue);
                    }
                } else if (obj instanceof boolean[]) {
                    for (final boolean flag : (boolean[]) obj) {
                        writer.value(flag);
                    }
                } else if (obj instanceof Number[]) {
                    for (final Number number : (Number[]) obj) {
                        this.encodeValue(number);
                    }
                } else {
                    for (final Object element : (Object[]) obj) {
                        this.encodeValue(element);
                    }
                }
                writer.endArray();
            }
        } else if (obj instanceof Collection) {
            writer.beginArray();
            final Iterator iterator = ((Collection) obj).iterator();
            while (iterator.hasNext()) {
                this.encodeValue(iterator.next());
            }
            writer.endArray();
        } else if (obj instanceof Map) {
            writer.beginObject();
            // Each value is written under its key as field name, in the map's own iteration order;
            // a non-String key fails the cast and is rethrown as EncodingException naming the key
            // and its class.
            for (final Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                final Object key = entry.getKey();
                try {
                    this.encodeNamedValue(entry.getValue(), (String) key);
                } catch (ClassCastException ex) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), ex);
                }
            }
            writer.endObject();
        } else {
            // Lookup is by exact class, so a subclass of a registered type does not match its
            // parent's encoder.
            final Encoder encoder = (Encoder) this.objectEncoders.get(obj.getClass());
            if (encoder != null) {
                // Object encoders only write named fields, so the braces are opened and closed
                // here around the encode call.
                writer.beginObject();
                encoder.encode(obj, this);
                writer.endObject();
            } else {
                final ObjectValueEncoder objectValueEncoder = (ObjectValueEncoder) this.valueEncoders.get(obj.getClass());
                if (objectValueEncoder != null) {
                    // Value encoders write one bare value, for example a String becomes a JSON
                    // string.
                    objectValueEncoder.encode(obj, this);
                } else if (obj instanceof Enum) {
                    // Enums without a value encoder are written as their constant name, so a
                    // constant RED becomes "RED".
                    final String name = ((Enum) obj).name();
                    this.checkActive();
                    writer.value(name);
                } else {
                    writer.beginObject();
                    // With the builder's default fallback this call throws EncodingException
                    // naming the class.
                    this.fallbackEncoder.encode(obj, this);
                    writer.endObject();
                }
            }
        }
        return this;
    }

    /**
     * Writes one field of the current object. With ignoreNullValues a null obj writes neither name
     * nor value; otherwise a null becomes name: null, and a non-null value recurses into
     * encodeValue after the name.
     */
    public final JsonValueWriter encodeNamedValue(final Object obj, final String s) throws IOException {
        if (this.ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            this.checkActive();
            this.writer.name(s);
            this.encodeValue(obj);
        } else {
            this.checkActive();
            this.writer.name(s);
            if (obj == null) {
                this.writer.nullValue();
            } else {
                this.encodeValue(obj);
            }
        }
        return this;
    }

    public final void checkActive() {
        if (!this.active) {
            com.nimbusds.jose.a_2.s("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

}
