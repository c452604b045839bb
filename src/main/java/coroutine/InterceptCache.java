/*
 * Wraps a SuspendFunction in a DistinctFunction built from a shared identity selector and equality
 * comparison, both held in static fields that are filled when the class initializes.
 */
package coroutine;

import h1.BinaryOperation;
import h1.UnaryOperation;

abstract class InterceptCache {

   private static final UnaryOperation identityFunction;
   private static final BinaryOperation equalityFunction;

   public static final SuspendFunction intercept(SuspendFunction routine) {
      UnaryOperation cp = identityFunction;
      BinaryOperation eq = equalityFunction;
      return interceptWith(routine, cp, eq);
   }

   // Reuses an existing wrapper when it already uses the same selector and comparison
   private static final SuspendFunction interceptWith(SuspendFunction routine, UnaryOperation cp, BinaryOperation eq) {
      // Both checks compare references, so only a DistinctFunction holding these exact singleton
      // instances is returned as is; equal but separate selector objects still get a new wrapper.
      if (routine instanceof DistinctFunction && ((DistinctFunction)routine).keySelector == cp && ((DistinctFunction)routine).areEquivalent == eq) {
         return routine;
      } else {
         return new DistinctFunction(routine, cp, eq);
      }
   }

   static {
      // Static initialization assigns these before any intercept call can read them, so intercept
      // never passes null here.
      identityFunction = IdentityFunction.INSTANCE;
      equalityFunction = EqualityPredicate.INSTANCE;
   }
}
