package app.widget.draft;

/** Takes the outcome of a theme resolution: the value, or an error code. */
public interface ResultSink {
    void succeed(Object result);

    void fail(int code);
}
