package encoding;

import java.io.IOException;

/** Interface used for encoding an Object to a stream. */
public interface ObjectEncoder {
    /**
     * Encodes the provided object to the specified output stream.
     *
     * @param object the object to encode
     * @param stream the target to encode to
     * @throws IOException if unable to write to the output stream
     */
    public void encode(Object object, Object stream) throws IOException;
}
