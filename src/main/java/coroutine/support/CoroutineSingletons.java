/*
 * Holds three separate Symbol objects, named NULL, UNINITIALIZED and DONE, that are shared as
 * fixed marker values.
 */
package coroutine.support;

import kotlinx.coroutines.internal.Symbol;

public abstract class CoroutineSingletons {
   public static final Symbol NULL = new Symbol("NULL");
   public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
   public static final Symbol DONE = new Symbol("DONE");
}
