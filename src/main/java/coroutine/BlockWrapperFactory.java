/*
 * Wraps a Function2 in a new BoundBlock, so every call yields a distinct wrapper object.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

abstract class BlockWrapperFactory {
   public static final SuspendFunction wrap(Function2 block$iv) {
      return new BoundBlock(block$iv);
   }
}
