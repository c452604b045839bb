/*
 * Holds two shared sources: DEFAULT, and RANDOM_SOURCE, which the static block picks once by SDK
 * level, a ThreadLocalRandomSource below API 34 and a RandomFallback from 34 on.
 */
package random.source;

import android.os.Build;

public abstract class RandomSources {

  public static final RandomSource RANDOM_SOURCE;

  public static final DefaultRandomSource DEFAULT = new DefaultRandomSource();

  static {
    Integer sdkVersion = Build.VERSION.SDK_INT;
    // Below API 34 a per-thread java.util.Random is used
    RANDOM_SOURCE = sdkVersion != null && sdkVersion.intValue() < 34
        ? new ThreadLocalRandomSource()
        : new RandomFallback();
  }

  public RandomSources() {}

  public RandomSources(int marker) {}
}
