/*
 * Static entry points that forward to InterceptCache.intercept and BlockWrapperFactory.wrap and
 * return whatever those produce, with no further processing.
 */
package coroutine;

import h1.BinaryOperation;

public abstract class Coroutines {
   public static final SuspendFunction intercept(SuspendFunction $this$intercept) {
      return InterceptCache.intercept($this$intercept);
   }

   public static final SuspendFunction createFunction(BinaryOperation block) {
      return BlockWrapperFactory.wrap(block);
   }
}
