/*
 * Counts the bytes written through it and refuses any write that would go past 10485760 bytes (10
 * MiB).
 */
package app.backup;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends FilterOutputStream {
    public long bytesWritten;

    public LimitedOutputStream(OutputStream stream) { super(stream); }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        // The check runs before writing, so a rejected chunk never reaches the target: after
        // 10485700 bytes a 100-byte write fails, while 60 bytes fit exactly. Negative lengths are
        // refused as well.
        if (length < 0 || bytesWritten + length > 10485760L) {
            throw new IOException("Backup превышает лимит 10 MiB");
        }
        out.write(buffer, offset, length);
        bytesWritten += length;
    }

    @Override
    public final void write(int value) throws IOException {
        if (bytesWritten + 1 > 10485760L) {
            throw new IOException("Backup превышает лимит 10 MiB");
        }
        out.write(value);
        bytesWritten++;
    }
}
