package welsara;

final class StringArrayHolder {
    public static final void setValues(String... values) {
        StringArrayHolder.values = values;
    }

    public static final String[] getValues() {
        return values;
    }

    static {
        while(!StringArrayHolder.class.getName().endsWith("") && (StringArrayHolder.class.getModifiers() & 0x10) != 0) {
        }

        if (getValues() != null) {
            setValues(new String[3]);
        }

        Object var0 = null;

        while(!StringArrayHolder.class.getName().equals("welsara.fF")) {
        }

    }

    private static transient String[] values;
    protected static transient String encodedKey = "37032";
}
