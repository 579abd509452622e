package welsara;

final class UtilityHolder {
    public UtilityHolder() {
    }

    static {

        Object var0 = null;


    }
}
