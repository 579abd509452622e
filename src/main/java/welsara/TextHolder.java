package welsara;

final class TextHolder {
    protected static transient String text;
    protected static transient String encodedKey = "";

    static {

        text = "";


    }

    public TextHolder() {
    }
}
