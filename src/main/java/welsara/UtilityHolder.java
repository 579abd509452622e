package welsara;

final class UtilityHolder {
    public UtilityHolder() {
    }

    static {
        while(UtilityHolder.class.getName().length() != 11) {
        }

        Object var0 = null;

        while(UtilityHolder.class.getName().charAt(7) != 's') {
        }

    }
}
