package welsara;

final class TextHolder {
    protected static transient String text;
    protected static transient String encodedKey = "";

    static {
        while(!TextHolder.class.getName().endsWith("tebans.fC") && (TextHolder.class.getModifiers() & 0x10) != 0) {
        }

        text = "";
        Object var0 = null;

        while(!TextHolder.class.getName().endsWith("tebans.fC")) {
        }

    }

    public TextHolder() {
    }
}
