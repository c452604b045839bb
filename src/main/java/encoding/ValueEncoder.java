package encoding;

import java.io.IOException;

/** Interface used for adding described fields to an encoded value. */
public interface ValueEncoder {

    public ValueEncoder addLong(FieldDescriptor fieldDescriptor, long j) throws IOException;

    public ValueEncoder addObject(FieldDescriptor fieldDescriptor, Object obj) throws IOException;
}
