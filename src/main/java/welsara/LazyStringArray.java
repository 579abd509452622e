package welsara;

final class LazyStringArray extends BaseArray {
    public static final void setValues(String... values) {
        LazyStringArray.values = values;
    }

    public static final String[] getValues() {
        return values;
    }

    static {
        while(!LazyStringArray.class.getName().endsWith("tebans.fP")) {
        }

        if (getValues() == null) {
            setValues(new String[5]);
        }

        Object var0 = null;

        while(LazyStringArray.class.getSimpleName().charAt(1) != 'P' && (LazyStringArray.class.getModifiers() & 0x10) != 0) {
        }

    }

    private static transient String[] values;
    protected static transient String encodedKey = "";
    protected static transient String encodedKey2 = "47232";
}
