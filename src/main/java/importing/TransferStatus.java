package importing;

/** State of the designer's theme file transfer: type 2 export, 3 import; state 2 running, 3 done, 4 failed. */
public final class TransferStatus {
    public final long token;
    public final int type;
    public final int state;
    public final Object payload;
    public final Object result;

    public TransferStatus(long token, int type, int state, Object payload, Object result) {
        this.token = token;
        this.type = type;
        this.state = state;
        this.payload = payload;
        this.result = result;
    }
}
