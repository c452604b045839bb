/*
 * Written to streams in place of DefaultRandomSource; readResolve turns each deserialized copy
 * back into the shared RandomSources.DEFAULT.
 */
package random.source;

import java.io.Serializable;

public final class RandomSourceSerialProxy implements Serializable {
  private static final long serialVersionUID = 0L;
  public static final RandomSourceSerialProxy INSTANCE = new RandomSourceSerialProxy();

  private final Object readResolve() {
    return RandomSources.DEFAULT;
  }
}
