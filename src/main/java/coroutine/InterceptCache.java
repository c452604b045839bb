/*
 * Wraps a Flow in a DistinctFlowImpl built from a shared identity selector and equality
 * comparison, both held in static fields that are filled when the class initializes.
 */
package coroutine;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.DistinctFlowImpl;
import kotlinx.coroutines.flow.Flow;

abstract class InterceptCache {

   private static final Function1 identityFunction;
   private static final Function2 equalityFunction;

   public static final Flow intercept(Flow routine) {
      Function1 cp = identityFunction;
      Function2 eq = equalityFunction;
      return interceptWith(routine, cp, eq);
   }

   // Reuses an existing wrapper when it already uses the same selector and comparison
   private static final Flow interceptWith(Flow routine, Function1 cp, Function2 eq) {
      // Both checks compare references, so only a DistinctFlowImpl holding these exact singleton
      // instances is returned as is; equal but separate selector objects still get a new wrapper.
      if (routine instanceof DistinctFlowImpl && ((DistinctFlowImpl)routine).keySelector == cp && ((DistinctFlowImpl)routine).areEquivalent == eq) {
         return routine;
      } else {
         return new DistinctFlowImpl(routine, cp, eq);
      }
   }

   static {
      // Static initialization assigns these before any intercept call can read them, so intercept
      // never passes null here.
      identityFunction = IdentityFunction.INSTANCE;
      equalityFunction = EqualityPredicate.INSTANCE;
   }
}
