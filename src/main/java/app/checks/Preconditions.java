package app.checks;

/** State checks of the task code. */
public abstract class Preconditions {
    public static void checkState(String message, boolean expression) {
        if (!expression) throw new IllegalStateException(message);
    }
}
