/*
 * Writes one bare string or boolean through the ValueWriter passed as the second argument, chosen
 * by variant; it emits no braces, which is why the builder registers it among value encoders.
 */
package app.json;

import java.io.IOException;

import encoding.ObjectValueEncoder;
import encoding.ValueWriter;

public final class PrimitiveEncoder implements ObjectValueEncoder {
    // 0 writes strings; any other value writes booleans
    public final int variant;

    public PrimitiveEncoder(int variant) {
        this.variant = variant;
    }

    @Override
    public final void encode(Object obj, Object p1) throws IOException {
        switch (this.variant) {
            case 0: {
                final ValueWriter valueWriter = (ValueWriter) p1;
                valueWriter.writeString((String) obj);
            }
            break;
            default: {
                final ValueWriter valueWriter2 = (ValueWriter) p1;
                // The cast unboxes, so a non-Boolean obj throws ClassCastException.
                valueWriter2.writeBoolean((Boolean) obj);
            }
            break;
        }
    }
}
