/*
 * Holds the per-type encoder tables a JSON writer consults: objectEncoders for types written as
 * JSON objects and valueEncoders for types written as bare values. Shared encoder instances are
 * built once in the static initializer, and the constructor seeds String, Boolean and Date as
 * value types. The fallback is the variant 0 map-entry encoder, which throws for any type found in
 * neither table.
 */
package app.json;

import java.util.Date;
import java.util.HashMap;

import encoding.config.EncoderConfig;
import encoding.Encoder;

public final class JsonEncoderBuilder implements EncoderConfig {
    public static final MapEntryEncoder mapEntryEncoder;
    public static final PrimitiveEncoder stringEncoder;
    public static final PrimitiveEncoder booleanEncoder;
    public static final DateEncoder dateEncoder;

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final MapEntryEncoder fallbackEncoder;

    /**
     * Passed to each writer; when true, a named field whose value is null is left out instead of
     * written as null.
     */
    public boolean ignoreNullValues;

    static {
        mapEntryEncoder = new MapEntryEncoder(0);

        stringEncoder = new PrimitiveEncoder(0);
        booleanEncoder = new PrimitiveEncoder(1);

        dateEncoder = new DateEncoder();
    }

    public JsonEncoderBuilder() {
        this.objectEncoders = new HashMap();
        this.valueEncoders = new HashMap();
        this.fallbackEncoder = JsonEncoderBuilder.mapEntryEncoder;
        this.ignoreNullValues = false;
        this.objectEncoders.remove(String.class);
        this.valueEncoders.put(String.class, JsonEncoderBuilder.stringEncoder);
        this.objectEncoders.remove(Boolean.class);
        this.valueEncoders.put(Boolean.class, JsonEncoderBuilder.booleanEncoder);
        this.objectEncoders.remove(Date.class);
        this.valueEncoders.put(Date.class, JsonEncoderBuilder.dateEncoder);
    }

    /**
     * Putting a class in the object table removes it from the value table, so each class is found
     * in at most one of them; returns this so calls can be chained.
     */
    public final EncoderConfig registerEncoder(final Class key, final Encoder value) {
        this.objectEncoders.put(key, value);
        this.valueEncoders.remove(key);
        return this;
    }
}
