/*
 * Singleton two-argument comparison that reports whether two objects are equal by delegating to
 * EqualityUtils.areEqual; the 2 given to LambdaBase matches invoke's two parameters.
 */
package coroutine;

import h1.BinaryOperation;

import i1.EqualityUtils;
import i1.LambdaBase;

final class EqualityPredicate extends LambdaBase implements BinaryOperation {
   public static final EqualityPredicate INSTANCE = new EqualityPredicate();

   EqualityPredicate() {
      super(2);
   }

   @Override
   public final Boolean invoke(Object left, Object right) {
      return EqualityUtils.areEqual(left, right);
   }
}
