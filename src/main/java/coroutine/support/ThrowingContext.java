/*
 * Decorates an ExecutionContext with a Throwable kept in a public field. get, fold, minusKey and
 * plus all delegate to the wrapped context, so the throwable never affects lookups or folding.
 */
package coroutine.support;

import a1.ExecutionContext;

import h1.BinaryOperation;

public final class ThrowingContext implements ExecutionContext {
   private final ExecutionContext context;
   public final Throwable throwable;

   public ThrowingContext(Throwable e, ExecutionContext context) {
      this.throwable = e;
      this.context = context;
   }

   @Override
   public ExecutionContext.Element get(ExecutionContext.Key key) {
      return this.context.get(key);
   }

   @Override
   public Object fold(Object initial, BinaryOperation operation) {
      return this.context.fold(initial, operation);
   }

   @Override
   public ExecutionContext minusKey(ExecutionContext.Key key) {
      return this.context.minusKey(key);
   }

   @Override
   public ExecutionContext plus(ExecutionContext context) {
      // The result is whatever the wrapped context's plus returns; this wrapper and its throwable
      // are not added to it here.
      return this.context.plus(context);
   }
}
