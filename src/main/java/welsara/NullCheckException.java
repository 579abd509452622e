package welsara;

public final class NullCheckException extends NullPointerException {
    protected static transient String encodedKey = "";
    protected static transient String encodedKey2 = "";
    protected static transient String encodedKey3 = "";

    static {
        while(NullCheckException.class.getSimpleName().length() != 2) {
        }

        Object var0 = null;

        while(NullCheckException.class.getName().length() != 11) {
        }

    }
}
