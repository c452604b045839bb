/*
 * Scans Throwable's public methods once, when the class loads, for an addSuppressed taking exactly
 * one Throwable parameter, and stores it in addSuppressedMethod.
 */
package suppression;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

/** Looks up Throwable's addSuppressed(Throwable) method by reflection. */
public abstract class ThrowableMethods {
    /**
     * Null when Throwable has no public addSuppressed(Throwable), so callers must check before
     * invoking it.
     */
    public static final Method addSuppressedMethod;

    static {
        Class<?> cls = Throwable.class;
        Method[] methodArr = cls.getMethods();
        methodArr.getClass();
        Method method = null;
        Method method2 = null;
        int length = methodArr.length;
        for (int i = 0; i < length; i++) {
            Method candidate = methodArr[i];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] clsArr = candidate.getParameterTypes();
                clsArr.getClass();
                Class<?> cls2 = null;
                // cls2 stays null unless there is exactly one parameter, so methods with zero or
                // several parameters never match.
                if (clsArr.length == 1)
                    cls2 = clsArr[0];
                if (Intrinsics.areEqual(cls2, cls)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        int length2 = methodArr.length;
        for (int i = 0; i < length2; i++) {
            Method method3 = methodArr[i];
            if (Intrinsics.areEqual(method3.getName(), "getSuppressed")) {
                method2 = method3;
                break;
            }
        }
    }
}
