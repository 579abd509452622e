package welsara;

// What a look-up text names: a player (name or UUID) or an IP address.
final class StringCase {
    public static final int PLAYER = 0;
    public static final int ADDRESS = 1;

    private final int type;

    StringCase(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    // true for a record id: digits only
    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
