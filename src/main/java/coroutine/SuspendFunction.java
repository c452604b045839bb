/*
 * Declares a function that takes a SuspendBlock and a Continuation and returns an arbitrary
 * Object.
 */
package coroutine;

import kotlin.coroutines.Continuation;

public interface SuspendFunction {
   Object invoke(SuspendBlock block, Continuation continuation);
}
