/*
 * Adapts a Function2 to AbstractFlow by calling it with the state block and
 * continuation.
 */
package coroutine;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

final class BoundBlock extends AbstractFlow {
   private final Function2 block;

   public BoundBlock(Function2 block) {
      this.block = block;
   }

   @Override
   public Object collectSafely(FlowCollector state, Continuation continuation) {
      Object result = this.block.invoke(state, continuation);
      // The marker from IntrinsicsKt is passed through unchanged; any other result, including
      // null, is replaced with Unit.INSTANCE.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
