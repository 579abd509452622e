package welsara;

public final class NullCheckException extends NullPointerException {
    protected static transient String encodedKey = "";
    protected static transient String encodedKey2 = "";
    protected static transient String encodedKey3 = "";

    public NullCheckException(String message) {
        super(message);
    }

    static {



    }
}
