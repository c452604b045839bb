package tasks;

/** Something held while a task runs and let go when it ends. */
public interface Releasable {
    void release();
}
