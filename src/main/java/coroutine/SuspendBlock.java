/*
 * Declares a callable that receives one value plus a ResumableCallback and returns an arbitrary
 * Object.
 */
package coroutine;

import a1.ResumableCallback;

public interface SuspendBlock {
   Object invoke(Object value, ResumableCallback continuation);
}
