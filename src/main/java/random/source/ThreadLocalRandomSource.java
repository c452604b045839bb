/*
 * Gives each thread its own Random, created on that thread's first getRandom call, so threads
 * never share one instance.
 */
package random.source;

import java.util.Random;

public final class ThreadLocalRandomSource extends RandomSource {
   public final SwitchableThreadLocal holder = new SwitchableThreadLocal(0);

   @Override
   public final Random getRandom() {
      return (Random) holder.get();
   }
}
