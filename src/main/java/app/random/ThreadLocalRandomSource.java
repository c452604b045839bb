/*
 * Returns the calling thread's ThreadLocalRandom as the RandomSource's generator, after passing it
 * through EqualityUtils.checkNotNull, so each thread draws from its own instance.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Thread-local implementation backed by java.util.concurrent.ThreadLocalRandom.
 */
public final class ThreadLocalRandomSource extends AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }
}
