/*
 * Supplies the calling thread's ThreadLocalRandom as the random source.
 */
package random.source;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomFallback extends RandomSource {
   @Override
   public final Random getRandom() {
      return ThreadLocalRandom.current();
   }
}
