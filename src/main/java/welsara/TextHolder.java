/*
 * Holds one static String, set to the empty string when the class loads.
 */
package welsara;

final class TextHolder {
    protected static transient String text;

    static {

        text = "";


    }

    public TextHolder() {
    }
}
