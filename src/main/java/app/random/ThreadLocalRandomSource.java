/*
 * Returns the calling thread's ThreadLocalRandom as the RandomSource's generator, after passing it
 * through EqualityUtils.checkNotNull, so each thread draws from its own instance.
 */
package app.random;

import app.internal.EqualityUtils;
import app.random.base.RandomSource;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Thread-local implementation backed by java.util.concurrent.ThreadLocalRandom.
 */
public final class ThreadLocalRandomSource extends RandomSource {

    @Override
    public Random currentRandom() {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        EqualityUtils.checkNotNull(random, "current()");
        return random;
    }
}
