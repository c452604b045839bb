/*
 * Singleton two-argument comparison that reports whether two objects are equal by delegating to
 * Intrinsics.areEqual; the 2 given to Lambda matches invoke's two parameters.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EqualityPredicate extends Lambda implements Function2 {
   public static final EqualityPredicate INSTANCE = new EqualityPredicate();

   EqualityPredicate() {
      super(2);
   }

   @Override
   public final Boolean invoke(Object left, Object right) {
      return Intrinsics.areEqual(left, right);
   }
}
