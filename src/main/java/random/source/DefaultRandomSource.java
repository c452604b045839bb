/*
 * Serializes as the shared RandomSourceSerialProxy instance, which resolves back to
 * RandomSources.DEFAULT; reading an instance directly from a stream is rejected with
 * InvalidObjectException.
 */
package random.source;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public final class DefaultRandomSource extends RandomSources implements Serializable {
  private final void readObject(ObjectInputStream stream) throws InvalidObjectException {
    throw new InvalidObjectException("Deserialization is supported via proxy only");
  }

  private final Object writeReplace() {
    return RandomSourceSerialProxy.INSTANCE;
  }

  public DefaultRandomSource() {
    super(0);
  }
}
