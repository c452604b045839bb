/*
 * Object stream for reading backups that resolves only the class names listed in
 * BackupManager.allowedClasses and rejects every proxy class.
 */
package app.backup;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class RestrictedObjectInputStream extends ObjectInputStream {

    public RestrictedObjectInputStream(InputStream stream) throws IOException { super(stream); }

    @Override
    public final Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        String name = desc.getName();
        // Runs for each class descriptor in the stream, nested values included, so one disallowed
        // class anywhere aborts the whole readObject.
        if (!BackupManager.allowedClasses.contains(name)) {
            throw new InvalidClassException("Класс запрещён в .spref", name);
        }
        return super.resolveClass(desc);
    }

    @Override
    public final Class<?> resolveProxyClass(String[] interfaces) throws InvalidClassException {
        throw new InvalidClassException("Proxy-классы запрещены в .spref");
    }
}
