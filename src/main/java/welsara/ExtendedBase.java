package welsara;

class ExtendedBase extends BaseExtension {
    protected static transient String encodedKey = "";

    static {
        while(ExtendedBase.class.getName().length() != 11) {
        }

        Object var0 = null;

        while(ExtendedBase.class.getName().length() != 11) {
        }

    }
}
