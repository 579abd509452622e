package welsara;

class ExtendedBase extends BaseExtension {
    protected static transient String encodedKey = "";

    static {



    }
}
