package app.calendar;

/** Put on the event loader's queue to end its background thread. */
public final class ShutdownMessage {
}
