/*
 * Declares a callable that receives one value plus a Continuation and returns an arbitrary
 * Object.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendBlock {
   Object invoke(Object value, Continuation continuation);
}
