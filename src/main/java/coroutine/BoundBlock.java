/*
 * Adapts a BinaryOperation to AbstractSuspendFunction by calling it with the state block and
 * continuation.
 */
package coroutine;

import a1.ResumableCallback;

import b1.SuspendMarker;

import h1.BinaryOperation;

import y0.UnitValue;

final class BoundBlock extends AbstractSuspendFunction {
   private final BinaryOperation block;

   public BoundBlock(BinaryOperation block) {
      this.block = block;
   }

   @Override
   public Object invokeSafely(SuspendBlock state, ResumableCallback continuation) {
      Object result = this.block.invoke(state, continuation);
      // The marker from SuspendMarker is passed through unchanged; any other result, including
      // null, is replaced with UnitValue.INSTANCE.
      return result == SuspendMarker.getCoroutineSuspended() ? result : UnitValue.INSTANCE;
   }
}
