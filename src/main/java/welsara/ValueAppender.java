/*
 * Appends a value to an Appendable as text, chosen by type: a mapper's result, a CharSequence as
 * is, a Character as one char, otherwise String.valueOf.
 */
package welsara;

import java.io.IOException;

class ValueAppender extends BaseValue {
    public static final void appendValue(Appendable appendable, Object value, Task mapper) throws IOException {
        int[] holderValues = IntArrayHolder.getValues();
        Object checked;
        if (holderValues != null) {
            // with holder values present the type check below is made on the mapper itself
            checked = mapper;
        } else if (mapper != null) {
            // Without holder values a non-null mapper alone decides the text, and its result must
            // be a CharSequence.
            appendable.append((CharSequence) mapper.apply(value));
            return;
        } else {
            checked = value;
        }

        // A null value goes through append((CharSequence) null), which per Appendable writes
        // "null".
        if (checked == null || checked instanceof CharSequence) {
            appendable.append((CharSequence) value);
            if (holderValues == null) {
                return;
            }
        }
        // Example without holder values: 'x' appends char x and returns, while 42 reaches
        // String.valueOf and appends "42".
        if (value instanceof Character) {
            appendable.append((Character) value);
            if (holderValues == null) {
                return;
            }
        }
        appendable.append(String.valueOf(value));
    }
}
