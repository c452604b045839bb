package p4;

/** Why applying a pinned widget failed: the job's result code and the cause. */
public final class PinError {
    public final int code;
    public final Throwable cause;

    public PinError(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
