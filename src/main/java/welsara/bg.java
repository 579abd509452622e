/*
 * Declares bg, a checked IOException subclass with a message constructor and one static default
 * message shared by every instance.
 */
package welsara;

import java.io.IOException;

public class bg extends IOException {
    private static final transient long VERSION = 3L;
    /**
     * This is read and written only through the static accessors below, and neither constructor
     * uses it.
     */
    private static transient String defaultMessage;

    public bg() {
    }

    public bg(String message) {
        super(message);
    }

    public static final void setDefaultMessage(String message) {
        defaultMessage = message;
    }

    public static final String getDefaultMessage() {
        return defaultMessage;
    }

    static {
        if (bg.getDefaultMessage() != null) {
            bg.setDefaultMessage("");
        }
    }
}
