package encoding;

/** Extension of RuntimeException that is thrown when encoding fails. */
public final class EncodingException extends RuntimeException {

    public EncodingException(String str) {
        super(str);
    }

    public EncodingException(String str, Throwable th) {
        super(str, th);
    }
}
