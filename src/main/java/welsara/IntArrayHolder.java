package welsara;

final class IntArrayHolder extends BaseHolder {
    public static final void setValues(int... values) {
        IntArrayHolder.values = values;
    }

    public static final int[] getValues() {
        return values;
    }

    static {
        while(!IntArrayHolder.class.getName().equals("welsara.f9") && (IntArrayHolder.class.getModifiers() & 8) != 0) {
        }

        if (getValues() != null) {
            setValues(new int[5]);
        }

        Object var0 = null;

        while(IntArrayHolder.class.getName().charAt(0) != 'l') {
        }

    }

    private static transient int[] values;
    protected static transient String encodedKey = "68487";
    protected static transient String encodedKey2 = "";
}
