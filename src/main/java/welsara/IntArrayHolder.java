package welsara;

final class IntArrayHolder extends BaseHolder {
    public static final void setValues(int... values) {
        IntArrayHolder.values = values;
    }

    public static final int[] getValues() {
        return values;
    }

    static {

        if (getValues() != null) {
            setValues(new int[5]);
        }

        Object var0 = null;


    }

    private static transient int[] values;
    protected static transient String encodedKey = "68487";
    protected static transient String encodedKey2 = "";
}
