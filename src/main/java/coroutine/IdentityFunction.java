/*
 * Singleton one-argument function that returns its argument unchanged; InterceptCache uses it as
 * the default key selector.
 */
package coroutine;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class IdentityFunction extends Lambda implements Function1 {
   public static final IdentityFunction INSTANCE = new IdentityFunction();

   IdentityFunction() {
      super(1);
   }

   @Override
   public final Object invoke(Object it) {
      return it;
   }
}
