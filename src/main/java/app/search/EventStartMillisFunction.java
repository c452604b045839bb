/*
 * Maps an event to its startMillis value as a primitive long, with no boxing.
 */
package app.search;

import java.util.function.ToLongFunction;

import laboratory27.commons.SEvent;

/** Возвращает время начала события */
public final class EventStartMillisFunction implements ToLongFunction<SEvent> {
    @Override public long applyAsLong(SEvent event) {
        return event.startMillis;
    }
}
