package welsara;

import java.io.Serializable;
import java.util.regex.Pattern;

// What a RegexWrapper is written as: its pattern source and flags; read back as a RegexWrapper.
final class SerializedForm implements Serializable {
    private static final long serialVersionUID = 0L;
    private final String pattern;
    private final int flags;

    SerializedForm(String pattern, int flags) {
        this.pattern = pattern;
        this.flags = flags;
    }

    private Object readResolve() {
        return new RegexWrapper(Pattern.compile(pattern, flags));
    }
}
