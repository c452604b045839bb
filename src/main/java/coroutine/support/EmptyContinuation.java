/*
 * Singleton ResumableCallback that discards every result passed to resumeWith and reports
 * EmptyContextHolder.INSTANCE as its context.
 */
package coroutine.support;

import a1.EmptyContextHolder;

import a1.ExecutionContext;

import a1.ResumableCallback;

final class EmptyContinuation implements ResumableCallback {
   public static final EmptyContinuation INSTANCE;
   private static final ExecutionContext emptyContext;

   @Override
   public void resumeWith(Object result) {
   }

   @Override
   public ExecutionContext getContext() {
      return emptyContext;
   }

   /**
    * The private constructor keeps INSTANCE as the only instance.
    */
   private EmptyContinuation() {
   }

   static {
      INSTANCE = new EmptyContinuation();
      emptyContext = EmptyContextHolder.INSTANCE;
   }
}
