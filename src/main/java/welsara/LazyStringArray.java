/*
 * Holds a shared String array that class loading sets to five null slots when unset.
 */
package welsara;

final class LazyStringArray extends BaseArray {
    public static final void setValues(String... values) {
        LazyStringArray.values = values;
    }

    public static final String[] getValues() {
        return values;
    }

    static {

        // Other classes test this array for null to pick their branch.
        if (getValues() == null) {
            setValues(new String[5]);
        }



    }

    private static transient String[] values;
}
