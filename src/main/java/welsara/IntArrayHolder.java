/*
 * Holds one shared int array behind static accessors and forwards a prefix test to
 * StringExtensions.startsWith.
 */
package welsara;

final class IntArrayHolder extends BaseHolder {
    public static final void setValues(int... values) {
        IntArrayHolder.values = values;
    }

    public static final int[] getValues() {
        return values;
    }

    public static final boolean startsWith(String text, String prefix, boolean ignoreCase, int mask, Object unused) {
        return StringExtensions.startsWith(text, prefix, ignoreCase, mask, unused);
    }

    static {

        // At class load values is still null, so this is skipped and values stays null until
        // setValues runs.
        if (getValues() != null) {
            setValues(new int[5]);
        }



    }

    private static transient int[] values;
}
