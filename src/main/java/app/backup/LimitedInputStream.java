/*
 * Counts the bytes read through it and throws IOException once the total exceeds 10485760 (10
 * MiB).
 */
package app.backup;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream {
    public long bytesRead;

    public LimitedInputStream(InputStream stream) { super(stream); }

    @Override
    public final int read() throws IOException {
        int value = super.read();
        // The -1 returned at end of stream is not counted; byte number 10485761 throws after it
        // has already been taken from the source.
        if (value != -1 && ++bytesRead > 10485760L) {
            throw new IOException("Backup превышает лимит 10 MiB");
        }
        return value;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int value = super.read(buffer, offset, length);
        // End of stream and zero-length reads add nothing.
        if (value > 0 && (bytesRead += value) > 10485760L) {
            throw new IOException("Backup превышает лимит 10 MiB");
        }
        return value;
    }
}
