/*
 * Singleton one-argument function that returns its argument unchanged; InterceptCache uses it as
 * the default key selector.
 */
package coroutine;

import h1.UnaryOperation;

import i1.LambdaBase;

final class IdentityFunction extends LambdaBase implements UnaryOperation {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   IdentityFunction() {
      super(1);
   }

   @Override
   public final Object invoke(Object it) {
      return it;
   }
}
