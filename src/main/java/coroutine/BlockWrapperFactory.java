/*
 * Wraps a Function2 in a new BoundBlock, so every call yields a distinct wrapper object.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

abstract class BlockWrapperFactory {
   public static final Flow wrap(Function2 block$iv) {
      return new BoundBlock(block$iv);
   }
}
