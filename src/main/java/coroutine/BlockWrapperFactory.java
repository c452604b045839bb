/*
 * Wraps a BinaryOperation in a new BoundBlock, so every call yields a distinct wrapper object.
 */
package coroutine;

import h1.BinaryOperation;

abstract class BlockWrapperFactory {
   public static final SuspendFunction wrap(BinaryOperation block$iv) {
      return new BoundBlock(block$iv);
   }
}
