/*
 * Decorates an CoroutineContext with a Throwable kept in a public field. get, fold, minusKey and
 * plus all delegate to the wrapped context, so the throwable never affects lookups or folding.
 */
package coroutine.support;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.functions.Function2;

public final class ThrowingContext implements CoroutineContext {
   private final CoroutineContext context;
   public final Throwable throwable;

   public ThrowingContext(Throwable e, CoroutineContext context) {
      this.throwable = e;
      this.context = context;
   }

   @Override
   public CoroutineContext.Element get(CoroutineContext.Key key) {
      return this.context.get(key);
   }

   @Override
   public Object fold(Object initial, Function2 operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public CoroutineContext minusKey(CoroutineContext.Key key) {
      return this.context.minusKey(key);
   }

   @Override
   public CoroutineContext plus(CoroutineContext context) {
      // The result is whatever the wrapped context's plus returns; this wrapper and its throwable
      // are not added to it here.
      return this.context.plus(context);
   }
}
