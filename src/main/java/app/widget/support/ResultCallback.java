package app.widget.support;

/** A step that ends once: with an error or with completion. */
public interface ResultCallback {
    void onErrorOnce(Throwable throwable);
    void onCompleteOnce();
}
