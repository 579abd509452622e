/*
 * Holds a shared String array that class loading sets to three null slots.
 */
package welsara;

final class StringArrayHolder {
    public static final void setValues(String... values) {
        StringArrayHolder.values = values;
    }

    public static final String[] getValues() {
        return values;
    }

    static {

        // Values is null on first load, so three null slots are created.
        if (getValues() == null) {
            setValues(new String[3]);
        }



    }

    private static transient String[] values;
}
