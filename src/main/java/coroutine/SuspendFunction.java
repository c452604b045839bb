/*
 * Declares a function that takes a SuspendBlock and a ResumableCallback and returns an arbitrary
 * Object.
 */
package coroutine;

import a1.ResumableCallback;

public interface SuspendFunction {
   Object invoke(SuspendBlock block, ResumableCallback continuation);
}
