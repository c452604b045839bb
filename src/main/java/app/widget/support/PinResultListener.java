package app.widget.support;

/** The pin-apply job's side: schedule the job, and take its result code. */
public interface PinResultListener {
    void scheduleJob();
    void reportJobResult(int result);
}
