/*
 * NullPointerException subtype carrying only a caller-given message.
 */
package welsara;

public final class NullCheckException extends NullPointerException {

    public NullCheckException(String message) {
        super(message);
    }
}
