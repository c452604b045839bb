/*
 * Static entry points that forward to InterceptCache.intercept and BlockWrapperFactory.wrap and
 * return whatever those produce, with no further processing.
 */
package coroutine;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

public abstract class Coroutines {
   public static final Flow intercept(Flow $this$intercept) {
      return InterceptCache.intercept($this$intercept);
   }

   public static final Flow createFunction(Function2 block) {
      return BlockWrapperFactory.wrap(block);
   }
}
