/*
 * Singleton Continuation that discards every result passed to resumeWith and reports
 * EmptyCoroutineContext.INSTANCE as its context.
 */
package coroutine.support;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;

final class EmptyContinuation implements Continuation {
   public static final EmptyContinuation INSTANCE;
   private static final CoroutineContext emptyContext;

   @Override
   public void resumeWith(Object result) {
   }

   @Override
   public CoroutineContext getContext() {
      return emptyContext;
   }

   /**
    * The private constructor keeps INSTANCE as the only instance.
    */
   private EmptyContinuation() {
   }

   static {
      INSTANCE = new EmptyContinuation();
      emptyContext = EmptyCoroutineContext.INSTANCE;
   }
}
